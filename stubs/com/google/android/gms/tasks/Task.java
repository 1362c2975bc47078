// Stand-in for a Play services task that never completes: no push server is here to answer it.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return this;
    }
}
