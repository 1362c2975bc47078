package app.dialogs;

import android.view.View;

import com.Soldania.audiotone.R;

class DefaultButtonListener implements View.OnClickListener {
    final AfterSaveDialog dialog;

    DefaultButtonListener(AfterSaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.sendResult(R.id.button_make_default);
    }
}
