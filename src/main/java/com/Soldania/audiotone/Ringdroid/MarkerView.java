/*
 * Turns touches and arrow keys on a marker image into calls on a MarkerListener and never moves
 * itself: a press takes focus and reports the raw screen x, drags report further raw x values, and
 * the left and right arrows report a step of -1 or +1. The listener must be set before any event
 * arrives.
 */
package com.Soldania.audiotone.Ringdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A start or end marker: dragging reports raw x positions, the left and right keys move it one
 * pixel at a time.
 */
public class MarkerView extends AppCompatImageView {
    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float x);

        void markerTouchMove(MarkerView marker, float x);

        void markerKey(MarkerView marker, int step);
    }

    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking focus on the press lets the arrow keys that follow reach this marker's
            // onKeyDown.
            requestFocus();
            listener.markerTouchStart(this, event.getRawX());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            listener.markerTouchMove(this, event.getRawX());
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.markerKey(this, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
