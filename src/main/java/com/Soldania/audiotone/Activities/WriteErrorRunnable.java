package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class WriteErrorRunnable implements Runnable {
    final SaveRingtoneThread r;
    final Exception exception;
    WriteErrorRunnable(SaveRingtoneThread r, Exception exception) {
        this.r = r;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Shows the caught exception alongside the generic write error text from resources.
        r.activity.showErrorMessage(
                exception,
                r.activity.getResources().getText(R.string.write_error));
    }
}
