/*
 * Runs the edit activity's showError with the load thread's exception and the read-error message;
 * it touches views, so it must run on the main thread.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class LoadErrorRunnable implements Runnable {
    final LoadSoundFileThread thread;
    final Exception exception;

    LoadErrorRunnable(LoadSoundFileThread thread, Exception exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public void run() {
        thread.activity.showError(exception, R.string.read_error);
    }
}
