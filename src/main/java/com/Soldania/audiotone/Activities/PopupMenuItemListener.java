/*
 * Dispatches a song row's popup menu choice to the select activity, using the row position fixed
 * at construction. Assigning to a contact first checks READ_CONTACTS; unknown items return false
 * so other handlers can take them, and every handled item returns true.
 */
package com.Soldania.audiotone.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Soldania.audiotone.R;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final RingdroidSelectActivity activity;
    final int position;

    PopupMenuItemListener(RingdroidSelectActivity ringdroidSelectActivity, int position) {
        activity = ringdroidSelectActivity;
        this.position = position;
    }

    /**
     * Without READ_CONTACTS the chooser is not opened; the grant arrives under request code 47,
     * where the activity opens it for the remembered row.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.popup_song_edit) {
            activity.editSong(position);
        } else if (itemId == R.id.popup_song_delete) {
            activity.confirmDelete(position);
        } else if (itemId == R.id.popup_song_set_default_ringtone || itemId == R.id.popup_song_set_default_notification) {
            activity.setAsDefault(position);
        } else if (itemId != R.id.popup_song_assign_to_contact) {
            return false;
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            activity.openContactChooser(position);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 47);
        }
        return true;
    }
}
