/*
 * Glide target that sets the loaded drawable as the main layout's background. When the load is
 * cleared, it puts the placeholder there instead, so the layout no longer shows the released
 * drawable.
 */
package com.Soldania.audiotone.Activities;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageLoadListener extends CustomTarget<Drawable> {
    final MainActivity activity;

    ImageLoadListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        activity.mainLayout.setBackground(drawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        activity.mainLayout.setBackground(placeholder);
    }
}
