package app.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FileSaveDialog dialog;

    CancelClickListener(FileSaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
