/*
 * Robolectric tests of ChooseContactActivity against a TestProvider under the contacts authority.
 * start seeds two contacts, launches the activity with an audio uri in the EXTRA_KEY extra and
 * returns its search menu item. The tests check the search filter, that a click writes the uri
 * into the chosen contact's custom_ringtone column along with a success toast, and that the
 * activity finishes after a choice or when the search collapses.
 */
package com.Soldania.audiotone.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.TestProvider;
import com.Soldania.audiotone.Ringdroid.RingdroidConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactActivityTest {
    static final String URI = "content://media/internal/audio/media/1";
    TestProvider contacts = TestProvider.register("com.android.contacts");
    ChooseContactActivity a;

    MenuItem start() {
        for (String name : new String[]{"Ann", "Bob"}) {
            ContentValues v = new ContentValues();
            v.put("display_name", name);
            contacts.insert("contacts", v);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseContactActivity.class);
        a = Robolectric.buildActivity(ChooseContactActivity.class, intent.putExtra(RingdroidConstants.EXTRA_KEY, URI)).setup().get();
        // Runs queued main-thread work so the list is filled before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
    }

    @Test
    public void filtersAndAssignsRingtoneToChosenContact() {
        MenuItem search = start();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The search view is already expanded when the screen opens.
        assertTrue(search.isActionViewExpanded());
        ((SearchView) search.getActionView()).setQuery("Bo", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // Lets the filtered list lay out its row before its first child, Bob, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // The row click must store the uri on Bob, read back from the provider's database.
        assertEquals(URI, DatabaseUtils.stringForQuery(contacts.db, "SELECT custom_ringtone FROM contacts WHERE display_name = 'Bob'", null));
        assertEquals(a.getString(R.string.success_contact_ringtone) + " Bob", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void collapsingSearchLeavesScreen() {
        start().collapseActionView();
        assertTrue(a.isFinishing());
    }
}
