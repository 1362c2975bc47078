/*
 * Dialog shown after a save with three choices: make default, choose a contact or do nothing. Each
 * button's listener reports the choice through the caller's Message and closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.Soldania.audiotone.R;

public class AfterSaveDialog extends Dialog {
    private Message message;

    public AfterSaveDialog(Context context, Message response) {
        super(context);

        setContentView(R.layout.after_save_action);
        setTitle(R.string.alert_title_success);

        // Button listeners
        findViewById(R.id.button_make_default).
                setOnClickListener(new DefaultButtonListener(this));
        findViewById(R.id.button_choose_contact).
                setOnClickListener(new ChooseContactButtonListener(this, context));
        findViewById(R.id.button_do_nothing).
                setOnClickListener(new DoNothingButtonListener(this));

        message = response;
    }

    /**
     * arg1 carries the id of the chosen button, so the receiver compares it against those ids.
     */
    final void sendResult(int action) {
        message.arg1 = action;
        message.sendToTarget();
        dismiss();
    }
}
