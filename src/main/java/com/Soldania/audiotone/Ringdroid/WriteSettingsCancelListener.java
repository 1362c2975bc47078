/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package com.Soldania.audiotone.Ringdroid;

import android.content.DialogInterface;

class WriteSettingsCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
