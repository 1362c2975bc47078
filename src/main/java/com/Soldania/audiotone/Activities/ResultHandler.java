package com.Soldania.audiotone.Activities;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Soldania.audiotone.R;

/**
 * arg1 carries the id of the pressed button. Choose-contact hands off without finishing;
 * make-default sets the ringtone (type 1) and finishes; any other id only finishes.
 */
class ResultHandler extends Handler {
    final RingdroidEditActivity activity;
    final Uri uri;

    ResultHandler(RingdroidEditActivity ringdroidEditActivity, Uri uri) {
        activity = ringdroidEditActivity;
        this.uri = uri;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.arg1;
        if (i != R.id.button_choose_contact) {
            if (i == R.id.button_make_default) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, 1, uri);
                Toast.makeText(activity, R.string.default_ringtone_success_message, 0).show();
            }
            activity.finish();
            return;
        }
        RingdroidEditActivity.chooseContact(activity, uri);
    }
}
