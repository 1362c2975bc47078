/*
 * Task that reports a save failure through the activity's showErrorMessage. It pairs the caught
 * exception with the write_error text, read from resources when the task runs.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class WriteErrorRunnable implements Runnable {
    final SaveRingtoneThread thread;
    final Exception exception;
    WriteErrorRunnable(SaveRingtoneThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public void run() {
        thread.activity.showErrorMessage(
                exception,
                thread.activity.getResources().getText(R.string.write_error));
    }
}
