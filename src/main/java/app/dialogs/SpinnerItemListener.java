/*
 * Each spinner selection asks the dialog to refresh the filename in keep-edits mode, so only a
 * name that is still generated follows the new type.
 */
package app.dialogs;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final FileSaveDialog dialog;

    SpinnerItemListener(FileSaveDialog d) {
        dialog = d;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.updateFilename(true);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
