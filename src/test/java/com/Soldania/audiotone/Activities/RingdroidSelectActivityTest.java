/*
 * Exercises the song list activity against a fake media provider seeded with two internal sounds
 * and one external song. It covers listing and search, the fast scroller, the per-row popup menu,
 * contact assignment, the storage permission gate, and the write-settings and storage checks.
 * JUnit builds a new instance for each test, so each test registers a new provider before setUp
 * seeds it. start grants permissions before creating the activity, since what the activity shows
 * at setup depends on them.
 */
package com.Soldania.audiotone.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.TestProvider;
import com.Soldania.audiotone.Ringdroid.RingdroidConstants;
import com.Soldania.audiotone.Ringdroid.RingtoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class RingdroidSelectActivityTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * A field initializer, so the media authority is replaced by an empty provider for every test
     * instance.
     */
    TestProvider media = TestProvider.register("media");
    RingdroidSelectActivity a;
    RecyclerView list;

    /**
     * flags holds three characters for is_ringtone, is_alarm and is_notification in that order, so
     * "001" marks a notification only; each goes in as a one-character string. _data is /s/ plus
     * the title, which the tap and edit tests read back as FILE_PATH.
     */
    void song(String table, int id, String title, String flags) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("artist", "A");
        v.put("_data", "/s/" + title);
        v.put("album_id", 1);
        v.put("is_ringtone", flags.substring(0, 1));
        v.put("is_alarm", flags.substring(1, 2));
        v.put("is_notification", flags.substring(2));
        media.insert(table, v);
    }

    @Before
    public void setUp() {
        // Reported as mounted for every test; the storage test switches it to removed.
        ShadowEnvironment.setExternalStorageState("mounted");
        // The list shows Bell, Ding, Song, so row(0), row(1) and row(2) below refer to them in
        // that order.
        song("internal", 1, "Bell", "100");
        song("internal", 2, "Ding", "001");
        song("external", 3, "Song", "000");
    }

    /**
     * Grants first, then sets up the activity and idles the main looper so work posted during
     * setup has run before the list is read; with no arguments nothing is granted.
     */
    void start(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        a = Robolectric.setupActivity(RingdroidSelectActivity.class);
        list = a.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles so pending adapter changes are laid out, then returns the RecyclerView child at i,
     * which matches adapter position i only while the list is unscrolled.
     */
    View row(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(i);
    }

    /**
     * Opens the row's overflow popup and returns the menu of the latest PopupMenu the shadow
     * recorded.
     */
    Menu popup(int i) {
        row(i).findViewById(R.id.overflow).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    String setting(String name) {
        return Settings.System.getString(a.getContentResolver(), name);
    }

    /**
     * Presses a button of the latest alert and runs what it posted before returning.
     */
    void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSearchesAndOpensEditorOnTap() {
        start(WRITE);
        assertEquals("Song", ((TextView) row(2).findViewById(R.id.song_name)).getText());
        // Querying "Din" narrows the adapter to the one matching title, and tapping that row
        // starts the editor with its _data path.
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("Din", false);
        assertEquals(1, list.getAdapter().getItemCount());
        row(0).performClick();
        assertEquals("/s/Ding", next().getStringExtra("FILE_PATH"));
    }

    @Test
    public void fastScrollerShowsSectionOfDraggedRow() {
        start(WRITE);
        ViewGroup scroller = a.findViewById(R.id.fast_scroller);
        // A touch at the scroller's bottom edge selects the last row, so the bubble shows S from
        // Song; lifting the finger hides it.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, scroller.getHeight(), 0));
        TextView bubble = (TextView) scroller.getChildAt(0);
        assertEquals("S", bubble.getText().toString());
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void popupEditsSetsDefaultsAndDeletes() {
        start(WRITE);
        Menu menu = popup(0);
        // Bell, flagged ringtone only, hides the set-default-notification item, while Ding,
        // flagged notification, uses it below.
        assertFalse(menu.findItem(R.id.popup_song_set_default_notification).isVisible());
        menu.performIdentifierAction(R.id.popup_song_edit, 0);
        assertEquals("/s/Bell", next().getStringExtra("FILE_PATH"));
        popup(1).performIdentifierAction(R.id.popup_song_set_default_notification, 0);
        // Defaults are stored as content URIs built from the table name (internal or external) and
        // the row _id.
        assertEquals("content://media/internal/audio/media/2", setting(Settings.System.NOTIFICATION_SOUND));
        popup(2).performIdentifierAction(R.id.popup_song_set_default_ringtone, 0);
        assertEquals("content://media/external/audio/media/3", setting(Settings.System.RINGTONE));
        popup(2).performIdentifierAction(R.id.popup_song_delete, 0);
        // Delete asks first: the negative button leaves the external row in place, the positive
        // one removes it and finishes the activity.
        assertEquals(a.getString(R.string.delete_music), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, DatabaseUtils.queryNumEntries(media.db, "external"));
        popup(2).performIdentifierAction(R.id.popup_song_delete, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(media.db, "external"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void assignToContactAsksForContactsPermission() {
        start(WRITE);
        // Without READ_CONTACTS, assigning requests it with code 47; a granted result (0 is
        // PERMISSION_GRANTED) then starts an activity carrying the song URI under EXTRA_KEY. Once
        // the permission is held, the next assignment starts it straight away.
        popup(0).performIdentifierAction(R.id.popup_song_assign_to_contact, 0);
        assertEquals(47, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(47, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        assertEquals("content://media/internal/audio/media/1", next().getStringExtra(RingdroidConstants.EXTRA_KEY));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        popup(2).performIdentifierAction(R.id.popup_song_assign_to_contact, 0);
        assertEquals("content://media/external/audio/media/3", next().getStringExtra(RingdroidConstants.EXTRA_KEY));
    }

    @Test
    public void permissionGateLoadsListOnGrant() {
        // With nothing granted, the message layout shows and the allow button requests write
        // storage with code 45. A denial (-1) keeps the message, while a grant (0) hides it and
        // loads all three rows.
        start();
        View message = a.findViewById(R.id.permission_message_layout);
        assertEquals(View.VISIBLE, message.getVisibility());
        a.findViewById(R.id.button_allow).performClick();
        assertEquals(45, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] write = {WRITE};
        a.onRequestPermissionsResult(45, write, new int[]{-1});
        assertEquals(View.VISIBLE, message.getVisibility());
        a.onRequestPermissionsResult(45, write, new int[]{0});
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void asksForWriteSettingsAndFailsWithoutStorage() {
        // With the write-settings app op set to errored, the activity asks for that access in an
        // alert whose positive button opens the system write-settings screen for this package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start(WRITE);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent intent = next();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:com.Soldania.audiotone", intent.getAction() + " " + intent.getData());
        // A second activity started with storage removed and no permissions shows an alert whose
        // positive button finishes it.
        ShadowEnvironment.setExternalStorageState("removed");
        start();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipToPixelsScalesByDensity() {
        // xhdpi has a density factor of 2, so 10 dip become 20 pixels.
        assertEquals(20, RingtoneUtils.dipToPixels(app, 10));
    }
}
