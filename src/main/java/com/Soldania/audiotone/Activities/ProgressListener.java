/*
 * Load progress listener for the save thread. It ignores the reported fraction and returns true on
 * every call.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

class ProgressListener implements AudioFile.LoadProgressListener {
    final SaveRingtoneThread thread;

    ProgressListener(SaveRingtoneThread thread) {
        this.thread = thread;
    }

    @Override
    public boolean onProgress(double fractionComplete) {
        return true;
    }
}
