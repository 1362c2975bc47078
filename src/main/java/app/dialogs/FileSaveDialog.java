/*
 * Dialog for naming a saved sound and choosing its type from music, alarm, notification and
 * ringtone, with ringtone selected at first. The filename field starts as the base title, a space
 * and the type's label, and a change of type rewrites it only while the user has not edited it.
 * The save and cancel listeners read the package-visible fields, and save sends the name and type
 * index in the caller's Message.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.Soldania.audiotone.R;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog {
    EditText filenameField;
    Spinner typeSpinner;
    Message resultMessage;
    private ArrayList<String> types;
    private String baseName;
    private int selectedType;
    private View.OnClickListener saveListener = new SaveClickListener(this);
    private View.OnClickListener cancelListener = new CancelClickListener(this);

    public FileSaveDialog(Context context, Resources res,
                          String titleText, Message responseHandler) {
        super(context);
        setContentView(R.layout.file_save);
        setTitle(res.getString(R.string.file_save_title));

        // The order of this list sets the index sent on save: 0 music, 1 alarm, 2 notification, 3
        // ringtone.
        types = new ArrayList<String>();
        types.add(res.getString(R.string.type_music));
        types.add(res.getString(R.string.type_alarm));
        types.add(res.getString(R.string.type_notification));
        types.add(res.getString(R.string.type_ringtone));
        filenameField = findViewById(R.id.filename);
        baseName = titleText;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner = findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(3);
        // selectedType follows the spinner so that the next updateFilename(true) can recognise the
        // generated name.
        selectedType = 3;
        updateFilename(false);

        typeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));
        findViewById(R.id.save).setOnClickListener(saveListener);
        findViewById(R.id.cancel).setOnClickListener(cancelListener);

        resultMessage = responseHandler;
    }

    final void updateFilename(boolean uniquify) {
        Editable name;
        // selectedType still holds the old type here. For example, with base "Song" and ringtone
        // selected, a switch to alarm rewrites the field only if it still reads "Song " plus the
        // ringtone label, so an edited name is kept.
        if (uniquify) {
            name = filenameField.getText();
            String current = baseName + " " + types.get(selectedType);
            if (!current.contentEquals(name)) {
                return;
            }
        }

        int item = typeSpinner.getSelectedItemPosition();
        String typeName = types.get(item);
        filenameField.setText(baseName + " " + typeName);
        selectedType = typeSpinner.getSelectedItemPosition();
    }
}
