package com.Soldania.audiotone.Activities;

/**
 * Carries an exception and message to the activity for display when run.
 */
class ShowErrorRunnable implements Runnable {
    final SaveRingtoneThread r;
    final Exception exception;
    final CharSequence message;

    ShowErrorRunnable(SaveRingtoneThread r, Exception exception, CharSequence message) {
        this.r = r;
        this.exception = exception;
        this.message = message;
    }

    @Override
    public void run() {
        r.activity.showErrorMessage(exception, message);
    }
}
