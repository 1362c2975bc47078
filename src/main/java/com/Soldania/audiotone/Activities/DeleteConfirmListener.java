/*
 * Dialog button handler bound to one list row: pressing it asks the activity to delete the song at
 * the position captured when the handler was built.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final RingdroidSelectActivity activity;
    final int position;

    DeleteConfirmListener(RingdroidSelectActivity ringdroidSelectActivity, int position) {
        activity = ringdroidSelectActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deleteSong(position);
    }
}
