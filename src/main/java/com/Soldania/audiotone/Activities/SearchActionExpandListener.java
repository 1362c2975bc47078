package com.Soldania.audiotone.Activities;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

/**
 * Ties the search action to the lifetime of ChooseContactActivity.
 */
class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {
    final ChooseContactActivity activity;

    SearchActionExpandListener(ChooseContactActivity chooseContactActivity) {
        activity = chooseContactActivity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Returning true lets the search view expand.
        return true;
    }

    /**
     * The search stays open on this screen, so closing it leaves the screen.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        activity.finish();
        return true;
    }
}
