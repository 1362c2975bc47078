/*
 * Reports the do-nothing choice from the after-save dialog by passing that button's id to
 * sendResult as the result code.
 */
package app.dialogs;

import android.view.View;

import com.Soldania.audiotone.R;

class DoNothingButtonListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    DoNothingButtonListener(AfterSaveDialog d) {
        dialog = d;
    }

    public void onClick(View v) {
        dialog.sendResult(R.id.button_do_nothing);
    }
}
