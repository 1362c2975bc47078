package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class NoUniqueNameRunnable implements Runnable {
    final SaveRingtoneThread r;

    NoUniqueNameRunnable(SaveRingtoneThread r) {
        this.r = r;
    }

    @Override
    public void run() {
        // The empty Exception carries no detail; the text comes from the string resource.
        r.activity.showError(
                new Exception(),
                R.string.no_unique_filename);
    }
}
