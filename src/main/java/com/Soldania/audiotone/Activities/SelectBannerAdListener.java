/*
 * Logs a banner ad error on the song-selection screen under the tag RTone with the prefix
 * "Banner"; the activity argument is not stored.
 */
package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class SelectBannerAdListener implements AdListener {
    SelectBannerAdListener(RingdroidSelectActivity ringdroidSelectActivity) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("RTone", "Banner " + adError.getErrorMessage());
    }
}
