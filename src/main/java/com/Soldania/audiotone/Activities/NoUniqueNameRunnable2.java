/*
 * Task that has the save thread's activity show the no-unique-filename error, passing a new, empty
 * Exception as the cause.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class NoUniqueNameRunnable2 implements Runnable {
    final SaveRingtoneThread thread;

    NoUniqueNameRunnable2(SaveRingtoneThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.showError(
                new Exception(),
                R.string.no_unique_filename);
    }
}
