/*
 * Posted task that marks the activity's end marker as visible and sets the marker back to full
 * opacity.
 */
package com.Soldania.audiotone.Activities;

class EnableFadeRunnable2 implements Runnable {
    final RingdroidEditActivity activity;

    EnableFadeRunnable2(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.endVisible = true;
        activity.endMarker.setAlpha(1.0f);
    }
}
