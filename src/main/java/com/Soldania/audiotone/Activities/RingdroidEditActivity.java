/*
 * onCreate either records or starts LoadSoundFileThread; both paths end in finishOpeningSoundFile
 * on the main thread, which sets maxPos, selects the whole file and starts timerRunnable.
 * updateDisplay is the single redraw step: drags, typed times, zoom, flings and playback change
 * startPos, endPos or offset and then call it, so player must already exist. Saving goes from
 * onSave through the FileSaveDialog reply to saveRingtone and SaveRingtoneThread, and onSaved
 * registers the written file.
 */
package com.Soldania.audiotone.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.AfterSaveDialog;
import app.dialogs.FileSaveDialog;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.AudioPlayer;
import com.Soldania.audiotone.Ringdroid.MarkerView;
import com.Soldania.audiotone.Ringdroid.RingdroidConstants;
import com.Soldania.audiotone.Ringdroid.WaveformView;
import com.Soldania.audiotone.Ringdroid.audio.AudioFile;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.Locale;

/**
 * Edits one song, or a recording when FILE_PATH is "record": a waveform with start and end
 * markers, playback of the selection, and saving it as music, alarm, notification or ringtone.
 * Positions are waveform pixels at the current zoom level.
 */
public class RingdroidEditActivity extends AppCompatActivity
        implements WaveformView.WaveformListener, MarkerView.MarkerListener {
    /** Save folders by the FileSaveDialog's type index: music, alarm, notification, ringtone. */
    private static final String[] FOLDERS = {Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_ALARMS,
            Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_RINGTONES};

    /**
     * False after updateDisplay has hidden the start marker for leaving the left edge; when it
     * comes back, updateDisplay posts EnableFadeRunnable (EnableFadeRunnable2 for endVisible).
     */
    boolean startVisible = true;
    boolean endVisible = true;
    MarkerView startMarker;
    MarkerView endMarker;
    /**
     * String resource id of the message that the static showError shows.
     */
    int errorCode;
    AudioFile audioFile;
    ProgressDialog progressDialog;
    final Handler handler = new Handler(Looper.getMainLooper());
    String infoText;
    AudioPlayer player;
    /**
     * Volatile because the load thread reads it through the progress callback; set by cancelling
     * the progress dialog or by onDestroy.
     */
    volatile boolean canceled;
    /**
     * Selection ends in waveform pixels at the current zoom; moveMarker keeps 0 <= startPos <=
     * endPos <= maxPos, and zoom rescales both.
     */
    int startPos;
    int endPos;
    int lastDisplayedStartPos = -1;
    int lastDisplayedEndPos = -1;
    EditText startText;
    EditText endText;
    final Runnable timerRunnable = new TitleUpdater(this);
    TextView infoView;
    InterstitialAd interstitialAd;
    String filename;
    /**
     * Index into FOLDERS (0 music, 1 alarm, 2 notification, 3 ringtone), taken from the save
     * dialog reply's arg1.
     */
    int fileKind;
    private String title;
    private WaveformView waveformView;
    private Button playButton;
    private int maxPos;
    /**
     * Waveform pixel at the view's left edge; trap keeps it in 0..maxPos.
     */
    private int offset;
    /**
     * Scroll speed left by a fling, negated from the view's velocity; each updateDisplay moves
     * offset by a thirtieth of it and then decays it.
     */
    private int flingVelocity;
    /**
     * End of the selection in milliseconds, fixed when play starts; updateDisplay pauses once the
     * player reaches it.
     */
    private int playEndMsec;
    /**
     * Anchors of the current drag, shared by waveform and marker drags: the position and the
     * finger x when the touch began.
     */
    private int touchInitialPos;
    private float touchStart;
    /**
     * Returned by the callback passed to AudioFile.record; the Stop button and onDestroy clear it
     * while the recording thread reads it.
     */
    private volatile boolean recording;

    /**
     * Only the focused field is read, so typing in one never moves the other marker; typing 2.5 in
     * the start field sets startPos to secondsToPixels(2.5).
     */
    private final TextWatcher timeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (startText.hasFocus()) {
                    startPos = waveformView.secondsToPixels(Double.parseDouble(startText.getText().toString()));
                }
                if (endText.hasFocus()) {
                    endPos = waveformView.secondsToPixels(Double.parseDouble(endText.getText().toString()));
                }
                updateDisplay();
            } catch (NumberFormatException e) {
                // A half-typed time moves nothing.
            }
        }
    };

    public static void showHelp(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nav_how)
                .setMessage(R.string.help_text)
                .setPositiveButton(R.string.alert_ok_button, null)
                .show();
    }

    static void chooseContact(RingdroidEditActivity activity, Uri uri) {
        Intent intent = new Intent(activity, ChooseContactActivity.class);
        intent.putExtra(RingdroidConstants.EXTRA_KEY, uri.toString());
        activity.startActivity(intent);
    }

    /** errorCode holds the message's string id; the text shown to ErrorHandler is the detail. */
    static void showError(RingdroidEditActivity activity, CharSequence message) {
        activity.showError(new Exception(message.toString()), activity.errorCode);
    }

    /**
     * The first free name, "title.ext", "title1.ext" and so on, in the folder of the chosen type;
     * null when none of 100 is free.
     */
    static String getOutputPath(RingdroidEditActivity activity, CharSequence title, String extension) {
        // fileKind must be 0..3 to index FOLDERS; mkdirs creates the public folder if it does not
        // exist yet.
        File folder = Environment.getExternalStoragePublicDirectory(FOLDERS[activity.fileKind]);
        folder.mkdirs();
        // Keeps only letters, digits and spaces: "Rock & Roll!" becomes "Rock  Roll", and a title
        // made only of symbols leaves the name empty.
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} ]", "");
        for (int i = 0; i < 100; i++) {
            // Try 0 uses the bare name, so with .m4a the order is Song.m4a, Song1.m4a, up to
            // Song99.m4a.
            File file = new File(folder, (i == 0 ? name : name + i) + extension);
            if (!file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Views and listeners are wired before loading or recording starts, because both paths end
        // in finishOpeningSoundFile, which uses them.
        super.onCreate(bundle);
        setContentView(R.layout.editor);
        setSupportActionBar(findViewById(R.id.toolbar));
        waveformView = findViewById(R.id.waveform);
        waveformView.setListener(this);
        startMarker = findViewById(R.id.startmarker);
        startMarker.setListener(this);
        endMarker = findViewById(R.id.endmarker);
        endMarker.setListener(this);
        startText = findViewById(R.id.starttext);
        startText.addTextChangedListener(timeTextWatcher);
        endText = findViewById(R.id.endtext);
        endText.addTextChangedListener(timeTextWatcher);
        infoView = findViewById(R.id.info);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(view -> onPlay());
        findViewById(R.id.save).setOnClickListener(view -> onSave());
        interstitialAd = new InterstitialAd(this, getString(R.string.Interstitial_ad_unit_id));
        interstitialAd.loadAd();
        // FILE_PATH must be present; the value "record" selects recording instead of a file path.
        filename = getIntent().getStringExtra("FILE_PATH");
        if (filename.equals("record")) {
            title = getString(R.string.record_title);
            recordAudio();
        } else {
            // The title is the file name without its last extension: /music/a.b.mp3 gives a.b.
            title = new File(filename).getName().replaceFirst("\\.[^.]*$", "");
            loadFromFile();
        }
        setTitle(title);
    }

    @Override
    protected void onDestroy() {
        // Ends both worker loops: canceled stops the load's progress callback, and recording stops
        // the recorder's callback.
        canceled = true;
        recording = false;
        handler.removeCallbacks(timerRunnable);
        if (player != null) {
            player.release();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void loadFromFile() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.progress_dialog_loading);
        progressDialog.setOnCancelListener(dialog -> canceled = true);
        progressDialog.show();
        new LoadSoundFileThread(this, fraction -> {
            // fraction is scaled to the dialog's max (with max 100, 0.25 shows 25); returning
            // !canceled tells the loader whether to go on.
            progressDialog.setProgress((int) (progressDialog.getMax() * fraction));
            return !canceled;
        }).start();
    }

    private void recordAudio() {
        // Set before the thread starts, so the first callback already sees true.
        recording = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.progress_dialog_recording)
                .setPositiveButton(R.string.stop, (dialog, which) -> recording = false)
                .setCancelable(false)
                .show();
        Handler errorHandler = new ErrorHandler(this);
        new Thread(() -> {
            try {
                // The callback ignores the seconds it is given and returns the recording flag.
                audioFile = AudioFile.record(seconds -> recording);
                player = new AudioPlayer(audioFile);
                handler.post(this::finishOpeningSoundFile);
            } catch (Exception e) {
                // Errors reach ErrorHandler as what 0, with arg1 the message string id and obj the
                // exception text.
                Message.obtain(errorHandler, 0, R.string.record_error, 0, e.toString()).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the main thread once audioFile and player exist. endPos = maxPos selects from
     * startPos (still 0 on first open) to the end, and the info line shows rate, channels and
     * length.
     */
    void finishOpeningSoundFile() {
        waveformView.setAudioFile(audioFile);
        player.setOnCompletionListener(new PlaybackListener(this));
        maxPos = waveformView.maxPos();
        endPos = maxPos;
        infoText = getString(R.string.file_info, audioFile.getSampleRate(), audioFile.getChannels(), formatTime(maxPos));
        infoView.setText(infoText);
        updateDisplay();
        handler.post(timerRunnable);
    }

    String formatTime(int pixels) {
        // Locale.US keeps a '.' decimal point whatever the device language; 3.456 s prints as
        // 3.46.
        return String.format(Locale.US, "%.2f", waveformView.pixelsToSeconds(pixels));
    }

    private int trap(int pos) {
        // Clamps to 0..maxPos: with maxPos 500, -20 gives 0 and 620 gives 500.
        return Math.max(0, Math.min(maxPos, pos));
    }

    private void updateDisplay() {
        // The selection end is enforced here, since AudioPlayer itself stops only at the file's
        // end.
        if (player.isPlaying()) {
            int now = player.getCurrentPosition();
            if (now >= playEndMsec) {
                handlePause();
            } else {
                waveformView.setPlayback(waveformView.secondsToPixels(now / 1000.0));
            }
        }
        if (flingVelocity != 0) {
            // With flingVelocity 1000, offset moves 33 pixels and the speed becomes 900; below 300
            // the speed drops to 0.
            offset = trap(offset + flingVelocity / 30);
            flingVelocity = Math.abs(flingVelocity) < 300 ? 0 : flingVelocity * 9 / 10;
        }
        waveformView.setParameters(startPos, endPos, offset);
        waveformView.invalidate();

        // The marker is centred on its position; if it lies wholly left of the view, it is hidden
        // and parked at x 0. Width 40, startPos 100 and offset 150 give -70, and -70 + 40 < 0
        // hides it.
        int startX = startPos - offset - startMarker.getWidth() / 2;
        if (startX + startMarker.getWidth() >= 0) {
            if (!startVisible) {
                handler.postDelayed(new EnableFadeRunnable(this), 0);
            }
        } else {
            if (startVisible) {
                startMarker.setAlpha(0f);
                startVisible = false;
            }
            startX = 0;
        }
        int endX = endPos - offset - endMarker.getWidth() / 2;
        if (endX + endMarker.getWidth() >= 0) {
            if (!endVisible) {
                handler.postDelayed(new EnableFadeRunnable2(this), 0);
            }
        } else {
            if (endVisible) {
                endMarker.setAlpha(0f);
                endVisible = false;
            }
            endX = 0;
        }
        startMarker.setTranslationX(startX);
        endMarker.setTranslationX(endX);
    }

    private void onPlay() {
        if (player.isPlaying()) {
            handlePause();
            return;
        }
        // Pixels become milliseconds through seconds, so 12.345 s gives 12345; seekTo while paused
        // only moves the start position.
        playEndMsec = (int) (waveformView.pixelsToSeconds(endPos) * 1000);
        player.seekTo((int) (waveformView.pixelsToSeconds(startPos) * 1000));
        player.start();
        playButton.setText(R.string.pause);
        updateDisplay();
    }

    private void handlePause() {
        // Also reached when nothing is playing, such as from onSave, so the button and waveform
        // are reset either way.
        if (player.isPlaying()) {
            player.pause();
        }
        waveformView.setPlayback(-1);
        playButton.setText(R.string.play);
    }

    void onPlaybackCompleted() {
        runOnUiThread(this::handlePause);
    }

    private void onSave() {
        handlePause();
        // The dialog replies through this message, with arg1 the type index and obj the chosen
        // title; the main-looper callback returns true to mark it handled.
        Message message = Message.obtain(new Handler(Looper.getMainLooper(), response -> {
            fileKind = response.arg1;
            saveRingtone((CharSequence) response.obj);
            return true;
        }));
        new FileSaveDialog(this, getResources(), title, message).show();
    }

    private void saveRingtone(CharSequence newTitle) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.progress_dialog_saving);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The selection is passed in frames, so what is saved does not depend on the zoom level.
        new SaveRingtoneThread(this, newTitle, waveformView.pixelsToFrames(startPos),
                waveformView.pixelsToFrames(endPos), fileKind).start();
    }

    /** Adds the saved file to MediaStore, then offers what fits its type (see FOLDERS). */
    void onSaved(CharSequence newTitle, String path, int type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, newTitle.toString());
        values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        // Only a .wav ending is labelled audio/wav; any other path is labelled audio/mp4.
        values.put(MediaStore.MediaColumns.MIME_TYPE, path.endsWith(".wav") ? "audio/wav" : "audio/mp4");
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.artist_name));
        // Exactly one of the four flags is true for a type from 0 to 3.
        values.put(MediaStore.Audio.Media.IS_MUSIC, type == 0);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == 1);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == 2);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == 3);
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The uri is set as the result before any follow-up dialog, so the caller gets it however
        // the user leaves.
        setResult(RESULT_OK, new Intent().setData(uri));
        // Ringtones get AfterSaveDialog, answered by ResultHandler with the uri; notifications get
        // a yes/no default offer; music and alarms show a toast and close.
        if (type == 3) {
            new AfterSaveDialog(this, Message.obtain(new ResultHandler(this, uri))).show();
        } else if (type == 2) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_success)
                    .setMessage(R.string.offer_default_notification)
                    .setPositiveButton(R.string.alert_yes_button, new SetDefaultRingtoneListener(this, uri))
                    .setNegativeButton(R.string.alert_no_button, new CancelClickListener(this))
                    .setCancelable(false)
                    .show();
        } else {
            Toast.makeText(this, R.string.save_success_message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    void showError(Exception e, int messageId) {
        showErrorMessage(e, getResources().getText(messageId));
    }

    void showErrorMessage(Exception e, CharSequence message) {
        // The exception is logged only when one is given; the dialog cannot be cancelled, so it
        // closes only through its OK button's FinishActivityListener.
        if (e != null) {
            Log.e("RTone", "Error: " + message, e);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(message)
                .setPositiveButton(R.string.alert_ok_button, new FinishActivityListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void waveformTouchStart(float x) {
        touchStart = x;
        touchInitialPos = offset;
        flingVelocity = 0;
    }

    @Override
    public void waveformTouchMove(float x) {
        // Dragging left scrolls forward: touchStart 300, an initial offset of 50 and a finger at
        // 250 give offset 100.
        offset = trap((int) (touchInitialPos + touchStart - x));
        updateDisplay();
    }

    @Override
    public void waveformFling(float vx) {
        // Negated like the drag, so a leftward fling scrolls forward; updateDisplay then spends it
        // step by step.
        flingVelocity = (int) -vx;
        updateDisplay();
    }

    @Override
    public void waveformDraw() {
        // updateDisplay invalidates the view, whose next draw calls back here, so this loop
        // animates playback and flings until both stop.
        if (player.isPlaying() || flingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void waveformZoomIn() {
        zoom(1);
    }

    @Override
    public void waveformZoomOut() {
        zoom(-1);
    }

    private void zoom(int step) {
        // Scales positions by the zoom factor and keeps the centre pixel in place: offset 100,
        // half width 200 and factor 2 give (300 * 2) - 200 = 400.
        double factor = waveformView.zoom(step);
        int half = waveformView.getMeasuredWidth() / 2;
        startPos = (int) (startPos * factor);
        endPos = (int) (endPos * factor);
        maxPos = waveformView.maxPos();
        offset = trap((int) ((offset + half) * factor) - half);
        updateDisplay();
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        touchStart = x;
        touchInitialPos = marker == startMarker ? startPos : endPos;
    }

    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        moveMarker(marker, touchInitialPos + (int) (x - touchStart));
    }

    @Override
    public void markerKey(MarkerView marker, int step) {
        moveMarker(marker, (marker == startMarker ? startPos : endPos) + step);
    }

    private void moveMarker(MarkerView marker, int pos) {
        if (marker == startMarker) {
            // A marker cannot pass the other one: with endPos 300, dragging the start to 350
            // leaves it at 300.
            startPos = Math.min(trap(pos), endPos);
        } else {
            endPos = Math.max(trap(pos), startPos);
        }
        updateDisplay();
    }
}
