/*
 * Reports the make-default choice from the after-save dialog by passing that button's id to
 * sendResult as the result code.
 */
package app.dialogs;

import android.view.View;

import com.Soldania.audiotone.R;

class DefaultButtonListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    DefaultButtonListener(AfterSaveDialog d) {
        dialog = d;
    }

    public void onClick(View v) {
        dialog.sendResult(R.id.button_make_default);
    }
}
