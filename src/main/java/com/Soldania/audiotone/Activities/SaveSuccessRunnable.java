/*
 * Runs on the handler's thread after SaveRingtoneThread finishes a save, passing the thread's
 * title and output type with the written path to the activity's onSaved.
 */
package com.Soldania.audiotone.Activities;

class SaveSuccessRunnable implements Runnable {
    final SaveRingtoneThread thread;
    final String path;

    SaveSuccessRunnable(SaveRingtoneThread saveRingtoneThread, String outputPath) {
        thread = saveRingtoneThread;
        path = outputPath;
    }

    @Override
    public void run() {
        thread.activity.onSaved(thread.title, path, thread.outputType);
    }
}
