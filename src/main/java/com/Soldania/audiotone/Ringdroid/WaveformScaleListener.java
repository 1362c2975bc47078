/*
 * Turns pinch gestures on a WaveformView into stepwise zoom calls on its listener, using the
 * horizontal finger span. onScaleBegin stores the starting span in the view's initialScaleSpan
 * field, and onScale measures against it.
 */
package com.Soldania.audiotone.Ringdroid;

import android.util.Log;
import android.view.ScaleGestureDetector;

class WaveformScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final WaveformView waveform;

    WaveformScaleListener(WaveformView wv) {
        waveform = wv;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float cs = Math.abs(detector.getCurrentSpanX());
        Log.v("RTone", "Scale " + (cs - waveform.initialScaleSpan));
        // Each change beyond 40 pixels fires one step and rebases the span: from 100, a span of
        // 141 zooms in once and makes 141 the new base.
        if (cs - waveform.initialScaleSpan > 40) {
            waveform.listener.waveformZoomIn();
            waveform.initialScaleSpan = cs;
        }
        if (cs - waveform.initialScaleSpan < -40) {
            waveform.listener.waveformZoomOut();
            waveform.initialScaleSpan = cs;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.v("RTone", "ScaleBegin " + detector.getCurrentSpanX());
        waveform.initialScaleSpan = Math.abs(detector.getCurrentSpanX());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.v("RTone", "ScaleEnd " + detector.getCurrentSpanX());
    }
}
