package com.Soldania.audiotone.Activities;

class SetTextRunnable implements Runnable {
    final SaveRingtoneThread r;

    SetTextRunnable(SaveRingtoneThread r) {
        this.r = r;
    }

    @Override
    public void run() {
        // infoText is read when this runs, not when it is posted.
        r.activity.infoView.setText(r.activity.infoText);
    }
}
