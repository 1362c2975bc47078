package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Soldania.audiotone.R;

/**
 * Button in AfterSaveDialog that passes the choose-contact result on only while READ_CONTACTS is
 * held.
 */
class ChooseContactButtonListener implements View.OnClickListener {
    final AfterSaveDialog dialog;
    final Context context;

    ChooseContactButtonListener(AfterSaveDialog d, Context context) {
        dialog = d;
        this.context = context;
    }

    /**
     * The chooser reads contacts: without READ_CONTACTS this asks for it (request 47) and keeps the
     * dialog open, so the next press chooses.
     */
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the dialog's context to be an Activity.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 47);
            return;
        }
        dialog.sendResult(R.id.button_choose_contact);
    }
}
