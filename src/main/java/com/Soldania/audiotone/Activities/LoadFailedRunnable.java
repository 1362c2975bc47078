package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class LoadFailedRunnable implements Runnable {
    final LoadSoundFileThread thread;

    LoadFailedRunnable(LoadSoundFileThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // A load stopped by the user's cancel also ends without a file; the screen then just closes.
        if (thread.activity.canceled) {
            thread.activity.finish();
        } else {
            // No cause is known here, so an exception without a message goes to the log.
            thread.activity.showError(new Exception(), R.string.read_error);
        }
    }
}
