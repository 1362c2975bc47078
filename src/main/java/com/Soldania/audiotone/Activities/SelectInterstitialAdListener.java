/*
 * Logs an interstitial ad's error under the tag RTone with the prefix "Interstitial"; the activity
 * argument is not stored.
 */
package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SelectInterstitialAdListener implements InterstitialAdListener {
    SelectInterstitialAdListener(RingdroidSelectActivity ringdroidSelectActivity) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("RTone", "Interstitial " + adError.getErrorMessage());
    }
}
