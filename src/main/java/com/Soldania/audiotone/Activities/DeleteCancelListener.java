/*
 * Dialog button handler that only dismisses the dialog; the activity argument is ignored.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(RingdroidSelectActivity ringdroidSelectActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
