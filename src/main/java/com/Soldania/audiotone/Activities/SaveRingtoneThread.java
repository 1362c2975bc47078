package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.atom.AudioFileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Background save of the selected range. It tries M4A first, falls back to WAV, then runs
 * AudioFileUtils.create; every outcome is posted back to the activity.
 */
class SaveRingtoneThread extends Thread {
    final RingdroidEditActivity activity;
    final CharSequence title;
    final int outputType;
    final int startFrame;
    final int endFrame;

    SaveRingtoneThread(RingdroidEditActivity ringdroidEditActivity, CharSequence title, int startFrame, int endFrame, int outputType) {
        activity = ringdroidEditActivity;
        this.title = title;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.outputType = outputType;
    }

    @Override
    public void run() {
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }

        // A null path means no unused file name was found; the thread reports that and stops
        // without writing.
        String outputPath = RingdroidEditActivity.getOutputPath(activity, title, ".m4a");
        if (outputPath == null) {
            activity.handler.post(new NoUniqueNameRunnable(this));
            return;
        }
        File file = new File(outputPath);
        boolean writeFailed = false;
        try {
            // The third argument is a frame count, not an end frame: startFrame 100 and endFrame
            // 350 write 250 frames.
            activity.audioFile.writeFile(file, startFrame, endFrame - startFrame);
        } catch (Exception e) {
            // A partial M4A is deleted so the WAV retry starts without a leftover file.
            if (file.exists()) {
                file.delete();
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            Log.e("RTone", "Error: Failed to create " + outputPath);
            Log.e("RTone", stringWriter.toString());
            writeFailed = true;
        }
        // Fall back to WAV when the compressed output could not be written
        if (writeFailed) {
            // The WAV attempt asks for a fresh name with its own extension rather than reusing the
            // M4A path.
            outputPath = RingdroidEditActivity.getOutputPath(activity, title, ".wav");
            if (outputPath == null) {
                activity.handler.post(new NoUniqueNameRunnable2(this));
                return;
            }
            File file2 = new File(outputPath);

            try {
                activity.audioFile.writeWavFile(file2, startFrame, endFrame - startFrame);
            } catch (Exception e2) {
                activity.progressDialog.dismiss();
                if (file2.exists()) {
                    file2.delete();
                }

                activity.infoText = e2.toString();
                activity.runOnUiThread(new SetTextRunnable(this));
                CharSequence message;
                Exception error;
                // Only an exact "No space left on device" message gets the no-space text, with a
                // null exception; any other or null message gets the generic write error along
                // with the exception.
                if (e2.getMessage() == null || !e2.getMessage().equals("No space left on device")) {
                    message = activity.getResources().getText(R.string.write_error);
                    error = e2;
                } else {
                    message = activity.getResources().getText(R.string.no_space_error);
                    error = null;
                }

                activity.handler.post(new ShowErrorRunnable(this, error, message));
                return;
            }
        }
        try {
            // This runs on whichever file was written, M4A or WAV. If it throws, that file is left
            // in place and the failure is still reported as an error.
            AudioFileUtils.create(outputPath, new ProgressListener(this));
        } catch (Exception e4) {
            activity.progressDialog.dismiss();
            e4.printStackTrace();

            activity.infoText = e4.toString();
            activity.runOnUiThread(new SetTextRunnable2(this));
            activity.handler.post(new WriteErrorRunnable(this, e4));
            return;
        }
        // The dialog is dismissed before the success runnable is posted, matching the failure
        // paths.
        activity.progressDialog.dismiss();
        activity.handler.post(new SaveSuccessRunnable(this, outputPath));
    }
}
