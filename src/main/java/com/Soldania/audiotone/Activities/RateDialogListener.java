/*
 * Opens the app's store page by firing an ACTION_VIEW intent with a market: details URI when the
 * dialog button is pressed.
 */
package com.Soldania.audiotone.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.maplelabs.audiotone")));
    }
}
