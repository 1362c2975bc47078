/*
 * Drives the editor activity under Robolectric on generated PCM files and a fake media provider.
 * It checks marker times, playback, saving each sound kind, recording, a read error and
 * output-path naming. Each test opens the activity, then polls with await, which keeps idling the
 * main looper so that results posted from background loading and saving get handled. Assertions
 * read the activity's fields (positions, text views, player, fileKind) directly as well as its
 * buttons and dialogs.
 */
package com.Soldania.audiotone.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.dialogs.AfterSaveDialog;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.TestProvider;
import com.Soldania.audiotone.Ringdroid.audio.AudioFileTest;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingdroidEditActivityTest {
    /**
     * Projection read back after a save: title and artist at 0 and 1, then the four kind flags at
     * 2 to 5 so that index 2 + type picks the flag of the chosen kind (type 0 gives is_music, type
     * 3 is_ringtone), and _data last, which the selection matches on.
     */
    private static final String[] COLUMNS = {"title", "artist", "is_music", "is_alarm", "is_notification", "is_ringtone", "_data"};

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper after
     * each sleep so work posted from other threads runs. The final assertTrue fails the test if
     * the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs whatever the click posted to the main looper, so dialog handlers and Settings writes
     * have finished before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor on two seconds of 8 kHz mono (16 frames, 16 pixels at the first zoom). */
    private RingdroidEditActivity open() throws Exception {
        // 16000 zero samples at 8 kHz are two seconds of silence; a positive end position is the
        // sign that loading has finished.
        String path = AudioFileTest.pcmFile(dir.newFile(), new short[16000]);
        RingdroidEditActivity activity = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent().putExtra("FILE_PATH", path)).setup().get();
        await(() -> activity.endPos > 0);
        return activity;
    }

    private static String text(RingdroidEditActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFileWithMarkersAndTimes() throws Exception {
        RingdroidEditActivity activity = open();
        assertEquals("0.00", activity.startText.getText().toString());
        // The end marker sits at the end of the last whole frame: 16000 samples fill 16 frames of
        // 1024, and 16 × 1024 / 8000 = 2.048 s, shown as 2.05.
        assertEquals("2.05", activity.endText.getText().toString());
        assertTrue(activity.startVisible && activity.endVisible);
        assertTrue(activity.infoView.getText().toString().startsWith("8000 Hz, 1 channels"));

        // Typing 1 second into the focused start field moves the start marker to pixel 8 of the
        // 16-pixel waveform, about half of its two seconds.
        activity.startText.requestFocus();
        activity.startText.setText("1");
        assertEquals(8, activity.startPos);
        // Zooming in doubles pixel positions, so the start marker goes from 8 to 16 while the end
        // position, formatted at the new zoom, still reads 2.05.
        activity.waveformZoomIn();
        assertEquals(16, activity.startPos);
        assertEquals("2.05", activity.formatTime(activity.endPos));
    }

    @Test
    public void playsSelectionToCompletion() throws Exception {
        RingdroidEditActivity activity = open();
        // The label flips to Pause at once; the await waits for the player to reach the end of the
        // selection, and the extra idle lets the completion callback restore Play.
        activity.findViewById(R.id.play).performClick();
        assertEquals("Pause", text(activity, R.id.play));
        await(() -> !activity.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Play", text(activity, R.id.play));
    }

    @Test
    public void savesEachTypeToMediaStoreThenOffersWhatFits() throws Exception {
        // MediaStore inserts made by the save land in this provider's in-memory tables, where the
        // test can query them back.
        TestProvider media = TestProvider.register("media");
        // One pass per kind, 0 to 3, each on a fresh activity because every save finishes the
        // activity it ran in.
        for (int type = 0; type < 4; type++) {
            RingdroidEditActivity activity = open();
            activity.findViewById(R.id.save).performClick();
            Dialog save = ShadowDialog.getLatestDialog();
            ((Spinner) save.findViewById(R.id.ringtone_type)).setSelection(type);
            ((EditText) save.findViewById(R.id.filename)).setText("cut");
            // Set directly as well as through the spinner so that getOutputPath here yields the
            // same path the save should write.
            activity.fileKind = type;
            String wav = RingdroidEditActivity.getOutputPath(activity, "cut", ".wav");
            // The extractor shadow serves only data sources registered beforehand, so the
            // not-yet-written WAV path gets an 8 kHz mono raw track first.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav), MediaFormat.createAudioFormat("audio/raw", 8000, 1), new byte[0]);
            save.findViewById(R.id.save).performClick();
            Cursor[] row = new Cursor[1];
            // Requeries until a row whose _data equals the WAV path exists; the one-element array
            // carries the cursor out of the lambda for the checks below.
            await(() -> (row[0] = media.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, "_data = ?", new String[]{wav}, null)).moveToFirst());
            assertEquals("cut", row[0].getString(0));
            assertEquals(activity.getString(R.string.artist_name), row[0].getString(1));
            assertEquals(1, row[0].getInt(2 + type));
            // A 44-byte header plus 16000 samples of two bytes: the padded last frame is clipped
            // to the real sample count, not written as 16384 samples.
            assertEquals(44 + 16000 * 2, new File(wav).length());
            assertFalse(new File(wav.replace(".wav", ".m4a")).exists());
            // All four passes insert into the same external table, so row ids run 1 to 4 and each
            // pass expects the URI ending in type + 1.
            String uri = "content://media/external/audio/media/" + (type + 1);
            // Music and alarm only show the success toast; notification raises an alert whose
            // positive button sets the default notification sound; ringtone shows AfterSaveDialog,
            // whose make-default button sets the default ringtone.
            if (type < 2) {
                assertEquals(activity.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
            } else if (type == 2) {
                click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
                assertEquals(uri, Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
            } else {
                AfterSaveDialog after = (AfterSaveDialog) ShadowDialog.getLatestDialog();
                click(after.findViewById(R.id.button_make_default));
                assertEquals(uri, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
            }
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recordsUntilStopped() throws Exception {
        // Each read claims to fill the whole requested size without touching the buffer, so
        // recording produces data with no microphone.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return size;
            }
        });
        RingdroidEditActivity activity = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent().putExtra("FILE_PATH", "record")).setup().get();
        // Confirming the alert shown for the record path leads to a 44.1 kHz mono recording being
        // loaded, which the await detects through a positive end position.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> activity.endPos > 0);
        assertTrue(activity.infoView.getText().toString().startsWith("44100 Hz, 1 channels"));
    }

    @Test
    public void missingFileReportsError() throws Exception {
        // The path names a file never created in the temporary folder, so loading fails.
        RingdroidEditActivity activity = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent().putExtra("FILE_PATH", dir.getRoot() + "/none.mp3")).setup().get();
        // The error dialog comes from the background load, so the test waits for it rather than
        // checking at once.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.read_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outputPathTakesTypeFolderAndFirstFreeName() throws Exception {
        // Kind 0 writes to the public Music folder, and the slash and question mark are dropped
        // from the name.
        RingdroidEditActivity activity = open();
        activity.fileKind = 0;
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        assertEquals(new File(music, "MyTone.wav").getPath(), RingdroidEditActivity.getOutputPath(activity, "My/Tone?", ".wav"));
        activity.fileKind = 3;
        File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // Kind 3 writes to Ringtones; each call returns the first unused name, a then a1 to a99,
        // and creating each file forces the next call past it.
        for (int i = 0; i < 100; i++) {
            String path = RingdroidEditActivity.getOutputPath(activity, "a", ".wav");
            assertEquals(new File(ringtones, (i == 0 ? "a" : "a" + i) + ".wav").getPath(), path);
            new File(path).createNewFile();
        }
        // With a.wav through a99.wav all taken, the search gives up and returns null.
        assertNull(RingdroidEditActivity.getOutputPath(activity, "a", ".wav"));
    }
}
