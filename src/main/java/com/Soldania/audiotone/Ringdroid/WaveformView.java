/*
 * Renders an AudioFile's per-frame gains as vertical bars, one per pixel column, and reports drags
 * and each redraw to a WaveformListener, with a gesture detector and a scale detector taking other
 * gestures first. The selection, the scroll offset and the playback point are all in pixels at the
 * current zoom level, so a caller that changes zoom rescales its own positions by the factor zoom
 * returns. setAudioFile must run before the conversion methods, and the listener must be set
 * before any touch or draw.
 */
package com.Soldania.audiotone.Ringdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

/**
 * Draws the frame gains of an AudioFile, one column per pixel, with the selection between the
 * markers and the play position. Positions are in pixels at the current zoom level.
 */
public class WaveformView extends View {
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformFling(float vx);

        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    /** Pixels per frame at each zoom level. */
    private static final double[] ZOOM = {0.125, 0.25, 0.5, 1, 2, 4};

    WaveformListener listener;
    float initialScaleSpan;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private AudioFile audioFile;
    private int maxGain;
    /**
     * Index into ZOOM; 3 starts at one pixel per frame.
     */
    private int zoomLevel = 3;
    private int selectionStart;
    private int selectionEnd;
    private int offset;
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(33, 150, 243));
        unselectedPaint.setColor(Color.rgb(158, 158, 158));
        playbackPaint.setColor(Color.rgb(244, 67, 54));
        gestureDetector = new GestureDetector(context, new WaveformGestureListener(this));
        scaleGestureDetector = new ScaleGestureDetector(context, new WaveformScaleListener(this));
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setAudioFile(AudioFile audioFile) {
        this.audioFile = audioFile;
        for (int gain : audioFile.getFrameGains()) {
            maxGain = Math.max(maxGain, gain);
        }
    }

    /** Moves one zoom level in or out and returns the factor that positions are scaled by. */
    public double zoom(int step) {
        // Clamps to the table ends, so a step past either end gives a factor of 1. Example: from
        // level 3, step +1 goes to level 4 and returns 2 / 1 = 2.
        int level = Math.max(0, Math.min(ZOOM.length - 1, zoomLevel + step));
        double factor = ZOOM[level] / ZOOM[zoomLevel];
        zoomLevel = level;
        return factor;
    }

    public int maxPos() {
        return (int) (audioFile.getNumFrames() * ZOOM[zoomLevel]);
    }

    public int pixelsToFrames(int pixels) {
        // Truncates: at 2 pixels per frame, 7 pixels is frame 3.
        return (int) (pixels / ZOOM[zoomLevel]);
    }

    public double pixelsToSeconds(int pixels) {
        // Example at level 3 with 1024 samples per frame and 44100 Hz: 100 pixels is 100 frames,
        // 102400 samples, about 2.32 seconds.
        return pixelsToFrames(pixels) * (double) audioFile.getSamplesPerFrame() / audioFile.getSampleRate();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 rounds to the nearest pixel: 2.32 seconds at 44100 Hz and level 3 is about
        // 99.9 and becomes 100.
        return (int) (seconds * audioFile.getSampleRate() / audioFile.getSamplesPerFrame() * ZOOM[zoomLevel] + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; while a pinch is under way, or when the
        // gesture detector takes the event, no drag is reported to the listener.
        scaleGestureDetector.onTouchEvent(event);
        if (scaleGestureDetector.isInProgress() || gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.waveformTouchStart(event.getX());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            listener.waveformTouchMove(event.getX());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (audioFile == null) {
            return;
        }
        int[] gains = audioFile.getFrameGains();
        int center = getMeasuredHeight() / 2;
        for (int x = 0; x < getMeasuredWidth(); x++) {
            int pos = offset + x;
            int frame = pixelsToFrames(pos);
            if (frame >= gains.length) {
                break;
            }
            // Scales so the largest gain reaches the vertical center, with the product kept in
            // long to avoid int overflow. Example: gain 500, maxGain 1000 and center 100 give h 50
            // and a line from 50 to 151.
            int h = maxGain == 0 ? 0 : (int) ((long) gains[frame] * center / maxGain);
            // The playback column wins over the selection colors; the selection includes
            // selectionStart and excludes selectionEnd.
            Paint paint = pos == playbackPos ? playbackPaint
                    : pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
            canvas.drawLine(x, center - h, x, center + h + 1, paint);
        }
        listener.waveformDraw();
    }
}
