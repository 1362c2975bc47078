package com.Soldania.audiotone.Activities;

class SetTextRunnable2 implements Runnable {
    final SaveRingtoneThread r;

    SetTextRunnable2(SaveRingtoneThread r) {
        this.r = r;
    }

    @Override
    public void run() {
        // Same as SetTextRunnable; infoText is read at run time.
        r.activity.infoView.setText(r.activity.infoText);
    }
}
