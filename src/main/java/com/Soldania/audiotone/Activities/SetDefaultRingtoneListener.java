/*
 * Dialog listener that, on any button it is attached to, makes the stored URI the default
 * notification sound, despite the class name, and then finishes the edit activity.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

class SetDefaultRingtoneListener implements DialogInterface.OnClickListener {
    final RingdroidEditActivity activity;
    /**
     * The URI is stored at construction and used only once the button is tapped.
     */
    final Uri uri;

    SetDefaultRingtoneListener(RingdroidEditActivity ringdroidEditActivity, Uri uri) {
        activity = ringdroidEditActivity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Setting the default needs the write-settings permission, and the activity is finished
        // right after.
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, uri);
        activity.finish();
    }
}
