/*
 * Forwards the audio player's completion callback to the edit activity's onPlaybackCompleted,
 * holding a strong reference to that activity.
 */
package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.Ringdroid.AudioPlayer;

class PlaybackListener implements AudioPlayer.OnCompletionListener {
    final RingdroidEditActivity activity;

    PlaybackListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.onPlaybackCompleted();
    }
}
