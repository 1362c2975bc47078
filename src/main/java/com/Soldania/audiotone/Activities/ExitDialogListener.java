/*
 * Finishes the main activity when the exit dialog's button is pressed; the button index is not
 * checked.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
