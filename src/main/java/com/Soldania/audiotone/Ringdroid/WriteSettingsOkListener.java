/*
 * Dialog button handler that opens the system screen where the user grants this app permission to
 * modify system settings, addressed by a package: uri built from the activity's package name.
 */
package com.Soldania.audiotone.Ringdroid;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class WriteSettingsOkListener implements DialogInterface.OnClickListener {
    final Activity activity;

    WriteSettingsOkListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
