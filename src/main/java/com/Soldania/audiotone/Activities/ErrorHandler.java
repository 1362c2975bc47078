/*
 * Handles error messages posted to the edit activity: it copies the message's arg1 into the
 * activity's errorCode field, then passes the CharSequence in obj to
 * RingdroidEditActivity.showError.
 */
package com.Soldania.audiotone.Activities;

import android.os.Handler;
import android.os.Message;

class ErrorHandler extends Handler {
    final RingdroidEditActivity activity;

    ErrorHandler(RingdroidEditActivity ringdroidEditActivity) {
        activity = ringdroidEditActivity;
    }

    @Override
    public void handleMessage(Message message) {
        CharSequence charSequence = (CharSequence) message.obj;
        activity.errorCode = message.arg1;
        RingdroidEditActivity.showError(activity, charSequence);
    }
}
