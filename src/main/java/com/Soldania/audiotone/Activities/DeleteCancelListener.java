package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final RingdroidSelectActivity activity;

    DeleteCancelListener(RingdroidSelectActivity ringdroidSelectActivity) {
        activity = ringdroidSelectActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
