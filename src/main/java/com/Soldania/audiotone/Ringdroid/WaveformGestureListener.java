/*
 * Forwards fling gestures on a WaveformView to that view's listener, passing only the horizontal
 * velocity and always consuming the event.
 */
package com.Soldania.audiotone.Ringdroid;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WaveformGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WaveformView waveform;

    WaveformGestureListener(WaveformView wv) {
        waveform = wv;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        waveform.listener.waveformFling(vx);
        return true;
    }
}
