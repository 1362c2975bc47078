/*
 * Shows a searchable list of contacts and stores a ringtone URI, taken from the launching intent,
 * as the chosen contact's custom ringtone. onCreate parses the URI, fills the adapter from an
 * empty-query search, and onCreateOptionsMenu opens a search view whose every text change re-runs
 * RingtoneUtils.searchContacts and hands the new list to the adapter. setRingtoneForContact looks
 * up the contact by position in the contacts field, writes that contact's row, shows a toast and
 * finishes the activity.
 */
package com.Soldania.audiotone.Activities;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactAdapter;
import app.models.ContactItem;

import com.Soldania.audiotone.R;
import com.Soldania.audiotone.Ringdroid.RingdroidConstants;
import com.Soldania.audiotone.Ringdroid.RingtoneUtils;

import java.util.ArrayList;

public class ChooseContactActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private 		Toolbar 			toolbar;
    private 		SearchView 			searchView;
    /**
     * Holds the latest search result. Each query change replaces it, and setRingtoneForContact
     * reads positions from it, so a position must come from the list last given to the adapter.
     */
    private 	    ArrayList<ContactItem> contacts;
    private 	    RecyclerView 		recyclerView;
    /**
     * Parsed once in onCreate. Its string form is the value written into the contact's custom
     * ringtone column.
     */
    private 	    Uri 				ringtoneUri;
    private 	    ContactAdapter 		adapter;

    /**
     *	Устанавливает рингтон для контакта
     *	@param  pIndex позиция в списке контактов
     */
    public void setRingtoneForContact( int pIndex ) {
        // Throws IndexOutOfBoundsException when pIndex falls outside the current result list.
        ContactItem contact = contacts.get( pIndex );
        // The row is addressed by appending contact.id to the contacts URI.
        Uri lookupUri = Uri.withAppendedPath( ContactsContract.Contacts.CONTENT_URI, contact.id );
        ContentValues values = new ContentValues();
        values.put( ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString() );
        // The null selection and arguments leave the URI alone to pick the row. The returned row
        // count is not checked before the success toast.
        getContentResolver().update( lookupUri, values, null, null );
        final CharSequence message = getResources().getText( R.string.success_contact_ringtone ) + " " + contact.name;
        Toast.makeText( this, message, Toast.LENGTH_SHORT ).show();
        finish();
    }

    @Override
    public void onCreate( Bundle pSavedInstanceState ) {
        super.onCreate( pSavedInstanceState );
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Requires a RingdroidConstants.EXTRA_KEY string extra; if the intent has no extras this throws.
        ringtoneUri = Uri.parse( extras.getString( RingdroidConstants.EXTRA_KEY ) );
        setContentView( R.layout.choose_contact );
        contacts = new ArrayList<ContactItem>();
        toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setTitle( R.string.contacts );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        recyclerView = findViewById( R.id.recycler_view );
        recyclerView.setLayoutManager( new LinearLayoutManager( getApplicationContext() ) );
        // The first list comes from an empty query, the same call the search view makes as text is
        // typed.
        contacts = RingtoneUtils.searchContacts( this, "" );
        adapter = new ContactAdapter( this, contacts );
        recyclerView.setAdapter( adapter );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.menu_search, menu );
        MenuItem searchItem = menu.findItem( R.id.menu_search );
        // The view is made non-iconified and its item expanded below, so the search field is
        // already open when the menu appears. Expand and collapse events go to
        // SearchActionExpandListener.
        searchView = ( SearchView ) MenuItemCompat.getActionView( searchItem );
        searchView.setOnQueryTextListener( this );
        searchView.setQueryHint( getString( R.string.search_library ) );
        searchView.setIconifiedByDefault( false );
        searchView.setIconified( false );
        MenuItemCompat.setOnActionExpandListener( menu.findItem( R.id.menu_search ), new SearchActionExpandListener( this ) );
        menu.findItem( R.id.menu_search ).expandActionView();
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onQueryTextChange( String pQuery ) {
        // Replaces both the field and the adapter's data, which keeps positions used by
        // setRingtoneForContact in step with what is shown.
        contacts = RingtoneUtils.searchContacts( this, pQuery );
        adapter.updateContacts( contacts );
        // Returning false leaves the search view to run its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit( String pQuery ) {
        // Поиск выполняется по мере ввода
        return false;
    }
}
