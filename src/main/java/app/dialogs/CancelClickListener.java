/*
 * Closes the file save dialog without sending its result message, so the caller gets no reply.
 */
package app.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FileSaveDialog dialog;

    CancelClickListener(FileSaveDialog d) {
        dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
