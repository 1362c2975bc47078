/*
 * Posted task that marks the activity's start marker as visible and sets the marker back to full
 * opacity.
 */
package com.Soldania.audiotone.Activities;

class EnableFadeRunnable implements Runnable {
    final RingdroidEditActivity activity;

    EnableFadeRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startVisible = true;
        activity.startMarker.setAlpha(1.0f);
    }
}
