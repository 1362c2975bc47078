/*
 * Background thread that loads the activity's file into an AudioFile, reporting progress to the
 * given listener, and then builds an AudioPlayer from it. The progress dialog is dismissed on
 * every exit path. Results reach the UI by posting LoadFailedRunnable, LoadErrorRunnable or
 * LoadFinishedRunnable to the activity's handler, or by finishing the activity if it was canceled.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.Ringdroid.AudioPlayer;
import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

class LoadSoundFileThread extends Thread {
    final AudioFile.LoadProgressListener progressListener;
    final RingdroidEditActivity activity;

    LoadSoundFileThread(RingdroidEditActivity activity, AudioFile.LoadProgressListener listener) {
        this.activity = activity;
        this.progressListener = listener;
    }

    @Override
    public void run() {
        try {
            activity.audioFile = AudioFile.load(activity.filename, progressListener);
            // A null result without an exception is reported as a load failure, not as an error.
            if (activity.audioFile == null) {
                activity.progressDialog.dismiss();
                activity.handler.post(new LoadFailedRunnable(this));
                return;
            }
            activity.player = new AudioPlayer(activity.audioFile);
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.infoText = e.toString();
            activity.runOnUiThread(new LoadInfoRunnable(this));
            activity.handler.post(new LoadErrorRunnable(this, e));
            return;
        }
        activity.progressDialog.dismiss();
        // A cancel set while loading ran is checked only here, after the work is done. It closes
        // the activity instead of showing the file.
        if (activity.canceled) {
            activity.finish();
        } else {
            activity.handler.post(new LoadFinishedRunnable(this));
        }
    }
}
