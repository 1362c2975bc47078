package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.Ringdroid.AudioPlayer;
import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

/**
 * Loads the audio file off the UI thread and reports the result through the activity's handler.
 */
class LoadSoundFileThread extends Thread {
    final AudioFile.LoadProgressListener soundFile;
    final RingdroidEditActivity activity;

    LoadSoundFileThread(RingdroidEditActivity activity, AudioFile.LoadProgressListener listener) {
        this.activity = activity;
        this.soundFile = listener;
    }

    @Override
    public void run() {
        try {
            activity.audioFile = AudioFile.load(activity.filename, soundFile);
            // A null result counts as a failed load, so no player is created.
            if (activity.audioFile == null) {
                activity.progressDialog.dismiss();
                Runnable r = new LoadFailedRunnable(this);
                activity.handler.post(r);
                return;
            } 
            activity.player = new AudioPlayer(activity.audioFile);
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.infoText = e.toString();
            activity.runOnUiThread(new LoadInfoRunnable(this));
            Runnable runnable = new LoadErrorRunnable(this, e);
            activity.handler.post(runnable);
            return;
        }
        activity.progressDialog.dismiss();
        // If the load was cancelled meanwhile, the activity closes instead of showing the result.
        if (activity.canceled) {
            activity.finish();
        } else {
            Runnable runnable = new LoadFinishedRunnable(this);
            activity.handler.post(runnable);
        }
    }
}
