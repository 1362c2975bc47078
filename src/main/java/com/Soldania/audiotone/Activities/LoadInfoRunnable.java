/*
 * Copies the activity's current infoText into its info view; as a view update, it must run on the
 * main thread.
 */
package com.Soldania.audiotone.Activities;

class LoadInfoRunnable implements Runnable {
    final LoadSoundFileThread thread;

    LoadInfoRunnable(LoadSoundFileThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.infoView.setText(thread.activity.infoText);
    }
}
