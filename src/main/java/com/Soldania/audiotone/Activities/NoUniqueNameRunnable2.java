package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class NoUniqueNameRunnable2 implements Runnable {
    final SaveRingtoneThread r;

    NoUniqueNameRunnable2(SaveRingtoneThread r) {
        this.r = r;
    }

    @Override
    public void run() {
        // Same report as NoUniqueNameRunnable.
        r.activity.showError(
                new Exception(),
                R.string.no_unique_filename);
    }
}
