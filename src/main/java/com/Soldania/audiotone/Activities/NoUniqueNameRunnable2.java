package com.Soldania.audiotone.Activities;

import com.Soldania.audiotone.R;

class NoUniqueNameRunnable2 implements Runnable {
    final SaveThread r;

    NoUniqueNameRunnable2(SaveThread r) {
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
