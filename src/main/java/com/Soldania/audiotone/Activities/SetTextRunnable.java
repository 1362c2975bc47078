/*
 * Task that copies the activity's infoText into its info view, reading infoText when the task
 * runs.
 */
package com.Soldania.audiotone.Activities;

class SetTextRunnable implements Runnable {
    final SaveRingtoneThread thread;

    SetTextRunnable(SaveRingtoneThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.infoView.setText(thread.activity.infoText);
    }
}
