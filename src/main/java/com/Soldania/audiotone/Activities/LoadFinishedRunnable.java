/*
 * Hands a finished load to the edit activity, which then sets up the waveform and playback.
 */
package com.Soldania.audiotone.Activities;

class LoadFinishedRunnable implements Runnable {
    final LoadSoundFileThread thread;

    LoadFinishedRunnable(LoadSoundFileThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.finishOpeningSoundFile();
    }
}
