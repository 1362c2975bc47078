package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

class TokenListener implements OnSuccessListener<InstanceIdResult> {
    final MainActivity activity;

    TokenListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        Log.d("RTone", "Token " + instanceIdResult.getToken());
    }
}
