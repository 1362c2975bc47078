/*
 * start flushes the track and launches a thread that streams interleaved shorts from
 * playbackStart; pause and seekTo store the position and join that thread, so only one feeder runs
 * at a time. While playing, the current sample is playbackStart plus the track's head position.
 * keepPlaying and playbackStart are shared with the feeder, which at the end stops the track,
 * parks the position at the end and posts the listener.
 */
package com.Soldania.audiotone.Ringdroid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.Soldania.audiotone.Ringdroid.audio.AudioFile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Plays an AudioFile's samples through an AudioTrack, fed by a playback thread. Positions are in
 * milliseconds; the completion listener is called on the main thread.
 */
public class AudioPlayer {
    private final ShortBuffer samples;
    private final int sampleRate;
    private final int channels;
    /**
     * Counted in frames per channel, the unit of playbackStart and of the head position.
     */
    private final int numSamples;
    private final int bufferSize;
    private final AudioTrack audioTrack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by pause and stop to end both loops in writeSamples.
     */
    private volatile boolean keepPlaying;
    // In samples per channel.
    private volatile int playbackStart;
    private Thread playThread;
    private OnCompletionListener listener;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public AudioPlayer(AudioFile audioFile) {
        samples = audioFile.getSamples();
        sampleRate = audioFile.getSampleRate();
        channels = audioFile.getChannels();
        numSamples = audioFile.getNumSamples();
        // Any channel count other than 1 is played as stereo.
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // At least a quarter of a second, so the playback thread has time to refill it.
        bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT),
                sampleRate * channels / 2);
        // For 44100 Hz stereo the floor is 44100 bytes, which is 11025 frames or 0.25 s.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void start() {
        if (isPlaying()) {
            return;
        }
        keepPlaying = true;
        audioTrack.flush();
        audioTrack.play();
        playThread = new Thread(this::writeSamples);
        playThread.start();
    }

    public void pause() {
        if (isPlaying()) {
            // Read before the track pauses, because currentSample adds the head position only
            // while playing.
            playbackStart = currentSample();
            keepPlaying = false;
            audioTrack.pause();
            // A paused track takes no data: the flush frees a write that is waiting for room.
            audioTrack.flush();
            joinPlayThread();
        }
    }

    public void stop() {
        keepPlaying = false;
        audioTrack.stop();
        joinPlayThread();
        playbackStart = 0;
    }

    public void release() {
        stop();
        audioTrack.release();
    }

    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        pause();
        // Long math avoids overflow, since 60000 ms at 48000 Hz is 2.88e9; 1500 ms at 44100 Hz
        // gives 66150, capped at numSamples.
        playbackStart = (int) Math.min((long) msec * sampleRate / 1000, numSamples);
        if (wasPlaying) {
            start();
        }
    }

    public int getCurrentPosition() {
        return (int) ((long) currentSample() * 1000 / sampleRate);
    }

    private int currentSample() {
        // The head position restarts at 0 after the flush in start, so it is added to
        // playbackStart.
        return isPlaying() ? playbackStart + audioTrack.getPlaybackHeadPosition() : playbackStart;
    }

    private void joinPlayThread() {
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; playThread is cleared whether or not the join
                // completed.
                Thread.currentThread().interrupt();
            }
            playThread = null;
        }
    }

    private void writeSamples() {
        int start = playbackStart;
        // duplicate gives this thread its own position and leaves the shared buffer's position
        // untouched.
        ShortBuffer source = samples.duplicate();
        source.position(start * channels);
        short[] chunk = new short[bufferSize / 2];
        byte[] bytes = new byte[chunk.length * 2];
        while (keepPlaying && source.hasRemaining()) {
            int count = Math.min(chunk.length, source.remaining());
            source.get(chunk, 0, count);
            // The track is fed bytes, so each chunk is copied in native byte order; the last chunk
            // may be shorter.
            ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().put(chunk, 0, count);
            audioTrack.write(bytes, 0, count * 2);
        }
        // The head position counts the frames played since the flush in start().
        while (keepPlaying && audioTrack.getPlaybackHeadPosition() < numSamples - start) {
            // Polls every 10 ms until the queued tail has been played.
            SystemClock.sleep(10);
        }
        if (keepPlaying) {
            audioTrack.stop();
            // Leaving the position at numSamples makes getCurrentPosition report the full length
            // after completion.
            playbackStart = numSamples;
            if (listener != null) {
                handler.post(listener::onCompletion);
            }
        }
    }
}
