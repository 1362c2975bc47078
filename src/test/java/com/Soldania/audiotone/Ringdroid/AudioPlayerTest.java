/*
 * Plays a generated PCM file through AudioPlayer while Robolectric's AudioTrack shadow collects
 * every byte written, then checks seeking, completion, the final position in milliseconds and how
 * much audio was played.
 */
package com.Soldania.audiotone.Ringdroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.Soldania.audiotone.Ringdroid.audio.AudioFile;
import com.Soldania.audiotone.Ringdroid.audio.AudioFileTest;

import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void playsFromSeekPositionToCompletion() throws Exception {
        short[] samples = new short[2000];
        // Sample 800 lies at 100 ms (8000 × 0.1), so it is the first sample played after the seek;
        // written little-endian, its low byte 2 comes first.
        samples[800] = 0x0102;
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        AudioPlayer player = new AudioPlayer(AudioFile.load(AudioFileTest.pcmFile(dir.newFile(), samples), p -> true));
        boolean[] completed = {false};
        player.setOnCompletionListener(() -> completed[0] = true);
        player.seekTo(100);
        assertEquals(100, player.getCurrentPosition());
        player.start();
        // Polls for about five seconds, idling the main looper so the completion callback posted
        // there can run.
        for (int i = 0; i < 500 && !completed[0]; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(completed[0]);
        assertFalse(player.isPlaying());
        // Playback stops at the file's end, 2000 / 8000 s = 250 ms, having written samples 800 to
        // 1999, 1200 samples of two bytes each.
        assertEquals(250, player.getCurrentPosition());
        assertEquals(1200 * 2, played.size());
        assertEquals(2, played.toByteArray()[0]);
        player.release();
    }
}
