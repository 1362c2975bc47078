/*
 * Dialog click listener that finishes the given RingdroidEditActivity whichever button it is
 * attached to, since the button index is ignored.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
    final RingdroidEditActivity activity;

    FinishActivityListener(RingdroidEditActivity ringdroidEditActivity) {
        activity = ringdroidEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
