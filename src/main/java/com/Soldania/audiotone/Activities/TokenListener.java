/*
 * Logs the Firebase instance ID token at debug level under the tag RTone once fetching it
 * succeeds; the activity is not kept.
 */
package com.Soldania.audiotone.Activities;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

class TokenListener implements OnSuccessListener<InstanceIdResult> {
    TokenListener(MainActivity mainActivity) {
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        Log.d("RTone", "Token " + instanceIdResult.getToken());
    }
}
