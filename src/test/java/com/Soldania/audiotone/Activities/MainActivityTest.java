/*
 * Robolectric tests of MainActivity's toolbar, navigation drawer, option menu and back handling,
 * each on a freshly set-up activity. Actions that leave the app are checked through the next
 * intent the shadow activity recorded. next idles the main looper first so that posted starts are
 * recorded, then returns that intent's data string, which several actions set to the store uri in
 * STORE.
 */
package com.Soldania.audiotone.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Soldania.audiotone.R;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String STORE = "market://details?id=com.maplelabs.audiotone";
    MainActivity a = Robolectric.setupActivity(MainActivity.class);

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String next() {
        idle();
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void opensWithTitleDrawerAndCreator() {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("\u09b0\u09bf\u0982\u099f\u09cb\u09a8 \u0995\u09be\u099f\u09be\u09b0", toolbar.getTitle());
        assertEquals(a.getString(R.string.navigation_drawer_open), toolbar.getNavigationContentDescription());
        a.findViewById(R.id.llRingToneCreator).performClick();
        assertEquals(RingdroidSelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerAndMenuItems() {
        Menu nav = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        nav.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share goes through a chooser whose wrapped intent carries text naming audiotone.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("audiotone"));
        nav.performIdentifierAction(R.id.nav_review, 0);
        assertEquals(STORE, next());
        shadowOf(a).clickMenuItem(R.id.rate);
        assertEquals(STORE, next());
        shadowOf(a).clickMenuItem(R.id.moree);
        // The publisher page uses a search uri rather than STORE.
        assertEquals("market://search?q=pub:Maple Labs", next());
        nav.performIdentifierAction(R.id.nav_how, 0);
        assertEquals(a.getString(R.string.help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void backClosesDrawerThenAsksToExit() {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opened without animation; the same gravity value is used to check the drawer below.
        drawer.openDrawer(8388611, false);
        a.onBackPressed();
        // Advancing the clock a second and calling computeScroll lets the drawer finish closing
        // before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(8388611));
        // The first back only closes the drawer and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // On the exit dialog the negative button opens the store page, and the positive one
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(STORE, next());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
