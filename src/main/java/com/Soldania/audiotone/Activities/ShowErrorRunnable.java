/*
 * Carries an exception and a message from the save thread, so the activity's showErrorMessage can
 * display both when this task is run.
 */
package com.Soldania.audiotone.Activities;

class ShowErrorRunnable implements Runnable {
    final SaveRingtoneThread thread;
    final Exception exception;
    final CharSequence message;

    ShowErrorRunnable(SaveRingtoneThread thread, Exception exception, CharSequence message) {
        this.thread = thread;
        this.exception = exception;
        this.message = message;
    }

    @Override
    public void run() {
        thread.activity.showErrorMessage(exception, message);
    }
}
