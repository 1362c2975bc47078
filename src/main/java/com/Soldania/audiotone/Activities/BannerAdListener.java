package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerAdListener implements AdListener {
    final MainActivity activity;

    BannerAdListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("RTone", "Banner " + adError.getErrorMessage());
    }
}
