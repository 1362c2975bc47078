/*
 * Dialog button handler that closes the edit activity passed to its constructor, whatever button
 * index arrives in which.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final RingdroidEditActivity activity;

    CancelClickListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
