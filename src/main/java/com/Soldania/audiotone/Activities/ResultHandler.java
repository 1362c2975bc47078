package com.Soldania.audiotone.Activities;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Soldania.audiotone.R;

/**
 * arg1 carries the id of the pressed button. Choose-contact hands off without finishing;
 * make-default sets the default ringtone and finishes; any other id only finishes.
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
        int buttonId = message.arg1;
        if (buttonId != R.id.button_choose_contact) {
            if (buttonId == R.id.button_make_default) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            }
            activity.finish();
            return;
        }
        RingdroidEditActivity.chooseContact(activity, uri);
    }
}
