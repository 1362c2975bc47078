/*
 * Lists audio found by RingtoneUtils.querySongs, one query with flag true and one with false, in a
 * RecyclerView with a fast scroller, and filters the list as search text changes. Tapping a song
 * opens the editor with its path; its popup menu leads to delete, set-as-default and
 * assign-to-contact, each working from a position into the shared songs list. Storage,
 * record-audio and contacts permissions are resolved in onRequestPermissionsResult under request
 * codes 45, 46 and 47, which resume the step that needed them. The screen is built only when
 * external storage is mounted; otherwise just an error dialog appears.
 */
package com.Soldania.audiotone.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SongAdapter;
import app.models.SongItem;
import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.RingdroidConstants;
import com.Soldania.audiotone.Ringdroid.RingtoneUtils;
import com.Soldania.audiotone.Views.FastScroller;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class RingdroidSelectActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * The same list object is handed to SongAdapter and refilled in place, so a position from the
     * adapter always indexes the song shown at that row.
     */
    private ArrayList<SongItem> songs;
    private SongAdapter adapter;
    private RecyclerView recyclerView;
    private FastScroller fastScroller;
    private Toolbar toolbar;
    private SearchView searchView;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private Context appContext;
    private LinearLayout permissionMessageLayout;
    private Button allowButton;
    /**
     * Remembered by showPopupMenu so that a later contacts-permission grant (request code 47) can
     * open the chooser for the same song.
     */
    int selectedPosition;

    private void showErrorDialog(CharSequence message) {
        // The dialog cannot be cancelled, so it is dismissed only through its OK button and
        // ErrorDialogOkListener.
        new AlertDialog.Builder(this)
                .setTitle(
                        getResources().getText(R.string.alert_title_failure))
                .setMessage(message)
                .setPositiveButton(
                        R.string.alert_ok_button,
                        new ErrorDialogOkListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Only TYPE_MUSIC maps to the external media URI; ringtones and every other type use the
     * internal one.
     */
    boolean openContactChooser(int i) {
        Intent intent = new Intent(this, ChooseContactActivity.class);
        // The chosen URI is sent as a string extra, not as a Uri object.
        intent.putExtra(RingdroidConstants.EXTRA_KEY, String.valueOf(songs.get(i).type.equalsIgnoreCase(
                RingdroidConstants.TYPE_RINGTONE) || !songs.get(i).type.equalsIgnoreCase(
                RingdroidConstants.TYPE_MUSIC) ? internalUri(i) : externalUri(i)));
        startActivity(intent);
        return true;
    }

    final void confirmDelete(int i) {
        // Only a song whose artist equals the artist_name string resource gets the
        // confirm_delete_ringdroid wording; every other song gets the non-ringdroid wording.
        CharSequence message =
                songs.get(i).artist.equals(
                        getResources().getText(R.string.artist_name)) ?
                        getResources().getText(R.string.confirm_delete_ringdroid) :
                        getResources().getText(R.string.confirm_delete_non_ringdroid);
        CharSequence title =
                songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_RINGTONE) ?
                        getResources().getText(R.string.delete_ringtone) :
                        songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_ALARM) ?
                                getResources().getText(R.string.delete_alarm) :
                                songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_NOTIFICATION) ?
                                        getResources().getText(R.string.delete_notification) :
                                        songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_MUSIC) ?
                                                getResources().getText(R.string.delete_music) :
                                                getResources().getText(R.string.delete_audio);
        // The delete listener receives the position so it deletes the same song the dialog
        // described.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.delete_ok_button, new DeleteConfirmListener(this, i))
                .setNegativeButton(R.string.delete_cancel_button, new DeleteCancelListener(this)).setCancelable(true).show();
    }

    private Uri externalUri(int i) {
        // The song id is parsed with Long.parseLong, so an id that is not numeric throws
        // NumberFormatException here and in internalUri.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(songs.get(i).id));
    }

    private Uri internalUri(int i) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, Long.parseLong(songs.get(i).id));
    }

    final void deleteSong(int i) {
        // Tries the internal media URI first; if it removes no rows, the external URI is tried. A
        // toast and finish follow when the internal delete removed any rows or the external one
        // removed exactly one; with zero rows from both, the activity stays open and only the
        // counts are logged.
        int delete = getContentResolver().delete(internalUri(i), null, null);
        if (delete == 0) {
            int deleteExternal = getContentResolver().delete(externalUri(i), null, null);
            if (deleteExternal == 1) {
                Toast.makeText(this, "Successfully deleted", Toast.LENGTH_LONG).show();
                finish();
            }
            Log.e("delete inner id", String.valueOf(deleteExternal));
        } else {
            Toast.makeText(this, "Successfully deleted", Toast.LENGTH_LONG).show();
            finish();
        }
        Log.e("delete id", String.valueOf(delete));
    }

    /**
     * Returns quietly without write-settings permission. Ringtones and music become the default
     * ringtone, with music using the external URI; every other type becomes the default
     * notification from the internal URI.
     */
    final void setAsDefault(int i) {
        if (!RingtoneUtils.ensureWriteSettings(this)) {
            return;
        }
        Toast toast;
        if (songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_RINGTONE)) {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, internalUri(i));
            toast = Toast.makeText(this,
                    R.string.default_ringtone_success_message, Toast.LENGTH_SHORT);
        } else if (!songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_MUSIC)) {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, internalUri(i));
            toast = Toast.makeText(this,
                    R.string.default_notification_success_message, Toast.LENGTH_SHORT);
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, externalUri(i));
            toast = Toast.makeText(this,
                    R.string.default_ringtone_success_message, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    final void editSong(int i) {
        // The editor gets the song's file path through the FILE_PATH extra; the interstitial is
        // shown after the editor starts, and only if it has finished loading.
        Intent intent = new Intent(appContext, RingdroidEditActivity.class);
        intent.putExtra("FILE_PATH", songs.get(i).path);
        startActivity(intent);
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadSongs() {
        // Appends to the list without clearing it, with the true-flag query's results placed
        // before the false-flag ones.
        songs.addAll(RingtoneUtils.querySongs(getApplicationContext(), true, null));
        songs.addAll(RingtoneUtils.querySongs(getApplicationContext(), false, null));
        adapter.updateSongs(songs);
    }

    private void startRecording() {
        try {
            Intent intent = new Intent(this, RingdroidEditActivity.class);
            // The literal "record" goes in place of a file path, and request code 1 lets
            // onActivityResult pick out this result.
            intent.putExtra("FILE_PATH", "record");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.e("RTone", "Couldn't start editor");
        }
    }

    public void showPopupMenu(View view, int i) {
        // Position is stored before the menu opens so the contacts permission path can reuse it.
        selectedPosition = i;
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, i));
        popupMenu.inflate(R.menu.popup_song);
        // A ringtone hides set-default-notification, a notification hides set-default-ringtone,
        // music hides set-default-notification, and any other type, such as an alarm, keeps both
        // items.
        if (!songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_RINGTONE)) {
            if (songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_NOTIFICATION)) {
                popupMenu.getMenu().findItem(R.id.popup_song_set_default_ringtone).setVisible(false);
            } else if (songs.get(i).type.equalsIgnoreCase(RingdroidConstants.TYPE_MUSIC)) {
                popupMenu.getMenu().findItem(R.id.popup_song_set_default_notification).setVisible(false);
            }
        } else {
            popupMenu.getMenu().findItem(R.id.popup_song_set_default_notification).setVisible(false);
        }
        popupMenu.show();
    }

    public void onSongClick(int i) {
        editSong(i);
    }

    /**
     * A successful recording result is forwarded unchanged as this activity's own result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The application context is reused by editSong for the editor intent and by the image
        // loader set-up.
        appContext = getApplicationContext();
        // In any non-mounted state no layout is set and views, ads and songs stay null.
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            showErrorDialog(getResources().getText(R.string.sdcard_readonly));
        } else if (externalStorageState.equals(Environment.MEDIA_SHARED)) {
            showErrorDialog(getResources().getText(R.string.sdcard_shared));
        } else if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            showErrorDialog(getResources().getText(R.string.no_sdcard));
        } else {
            setContentView(R.layout.media_select);
            permissionMessageLayout = findViewById(R.id.permission_message_layout);
            allowButton = findViewById(R.id.button_allow);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar is not null here because the toolbar was just installed as the
            // action bar.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);
            songs = new ArrayList<>();
            recyclerView = findViewById(R.id.recycler_view);
            fastScroller = findViewById(R.id.fast_scroller);
            fastScroller.setRecyclerView(recyclerView);
            // The adapter wraps the list that is still empty at this point; loadSongs fills it
            // later.
            adapter = new SongAdapter(this, songs);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            RingtoneUtils.initImageLoader(appContext);
            recyclerView.setAdapter(adapter);
            // The result is ignored here; setAsDefault calls the same check again before changing
            // any default.
            RingtoneUtils.ensureWriteSettings(this);
            // The button passes true where the start-up check passes false; a storage grant is
            // handled under request code 45, which loads the songs and shows the list.
            allowButton.setOnClickListener(
                    view -> RingtoneUtils.checkWriteStoragePermission(RingdroidSelectActivity.this, true));
            // Without storage permission the list and scroller stay hidden and the permission
            // message shows until a grant arrives.
            if (RingtoneUtils.checkWriteStoragePermission(this, false)) {
                loadSongs();
            } else {
                fastScroller.setVisibility( View.GONE);
                permissionMessageLayout.setVisibility( View.VISIBLE);
                recyclerView.setVisibility( View.GONE);
            }
            AudienceNetworkAds.initialize(this);
            bannerAdView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(bannerAdView);
            bannerAdView.loadAd();
            // The listener gets the activity so ad callbacks can reach it.
            bannerAdView.setAdListener(new SelectBannerAdListener(this));
            bannerAdView.loadAd();
            // The interstitial starts loading at creation so editSong can show it once it is
            // ready.
            interstitialAd = new InterstitialAd(this, getString(R.string.Interstitial_ad_unit_id));
            interstitialAd.setAdListener(new SelectInterstitialAdListener(this));
            interstitialAd.loadAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_options, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        // Search is offered only with storage permission; invalidateOptionsMenu after a grant
        // re-runs this method so the item appears.
        if (RingtoneUtils.checkWriteStoragePermission(this, false)) {
            menu.findItem(R.id.menu_search).setVisible(true);
        } else {
            menu.findItem(R.id.menu_search).setVisible(false);
        }
        // The field starts expanded, and clearFocus leaves it without focus until the user taps
        // it.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    protected void onDestroy() {
        InterstitialAd ad =
                interstitialAd;
        // Both ads stay null when storage was not mounted in onCreate, so each is checked before
        // destroy.
        if (ad != null) {
            ad.destroy();
        }
        AdView adView = bannerAdView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_about) {
            RingdroidEditActivity.showHelp(this);
            return true;
        } else if (itemId != R.id.action_record) {
            return false;
        } else {
            // Without record permission nothing starts now; a later grant under request code 46
            // calls startRecording.
            if (RingtoneUtils.checkRecordAudioPermission(this)) {
                startRecording();
            }
            return true;
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Each text change clears the list and re-runs both queries with the text, keeping the
        // true-flag results ahead of the false-flag ones.
        songs.clear();
        songs.addAll(RingtoneUtils.querySongs(getApplicationContext(), true, str));
        songs.addAll(RingtoneUtils.querySongs(getApplicationContext(), false, str));
        adapter.updateSongs(songs);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        // Submitting does nothing extra because filtering already happened on each text change.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HashMap<String, Integer> grants;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Each branch seeds the map with its permission as granted, then overwrites it with the
        // reported results; an empty grantResults array leaves the screen unchanged.
        if (requestCode == 45) {
            grants = new HashMap<>();
            grants.put(permission, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int index = 0; index < permissions.length; index++) {
                    grants.put(permissions[index], grantResults[index]);
                }
                // On a grant the songs load, the list and scroller appear, the permission message
                // hides, and the menu is rebuilt so search becomes visible.
                if (grants.get(permission) == PackageManager.PERMISSION_GRANTED) {
                    loadSongs();
                    fastScroller.setVisibility(View.VISIBLE);
                    permissionMessageLayout.setVisibility( View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                }
            }
        } else if (requestCode == 46) {
            permission = Manifest.permission.RECORD_AUDIO;
            grants = new HashMap<>();
            grants.put(permission, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int index = 0; index < permissions.length; index++) {
                    grants.put(permissions[index], grantResults[index]);
                }
                if (grants.get(permission) == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                }
            }
        } else if (requestCode == 47) {
            permission = Manifest.permission.READ_CONTACTS;
            grants = new HashMap<>();
            grants.put(permission, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int index = 0; index < permissions.length; index++) {
                    grants.put(permissions[index], grantResults[index]);
                }
                if (grants.get(permission) == PackageManager.PERMISSION_GRANTED) {
                    // Opens the chooser for the song stored by showPopupMenu, not for a position
                    // passed with the result.
                    openContactChooser(selectedPosition);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Only the superclass runs; the list is not reloaded on return from the editor.
        super.onResume();
    }
}
