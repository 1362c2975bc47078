/*
 * On save, puts the typed filename into obj as an Editable and the spinner position into arg1,
 * sends the message, then dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final FileSaveDialog dialog;

    SaveClickListener(FileSaveDialog d) {
        dialog = d;
    }

    public void onClick(View v) {
        dialog.resultMessage.obj = dialog.filenameField.getText();
        dialog.resultMessage.arg1 = dialog.typeSpinner.getSelectedItemPosition();
        dialog.resultMessage.sendToTarget();
        dialog.dismiss();
    }
}
