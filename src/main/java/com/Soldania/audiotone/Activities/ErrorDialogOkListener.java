/*
 * Closes the song-selection activity when the error dialog's button is pressed, whatever button
 * index arrives.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final RingdroidSelectActivity activity;

    ErrorDialogOkListener(RingdroidSelectActivity ringdroidSelectActivity) {
        activity = ringdroidSelectActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
