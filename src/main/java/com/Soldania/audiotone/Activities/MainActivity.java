/*
 * Home screen of the app, with a toolbar, a navigation drawer, a banner ad and a tile that opens
 * the song picker (RingdroidSelectActivity). onCreate wires everything in order: layout,
 * background image loaded by Glide, toolbar, Firebase token fetch and topic subscription, drawer
 * toggle, then the Audience Network banner. Drawer items and toolbar menu items share the same
 * actions: help from RingdroidEditActivity.showHelp, sharing, and store intents. A back press
 * first closes an open drawer and otherwise shows an exit dialog instead of leaving directly.
 */
package com.Soldania.audiotone.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Soldania.audiotone.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ConstraintLayout mainLayout;
    private LinearLayout ringToneCreatorLayout;
    private AdView adView;
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Sends the store link as plain text through a system chooser, so the user picks the receiving
     * app each time.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.maplelabs.audiotone");
        startActivity(Intent.createChooser(shareIntent, "Share via Maple Labs"));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_how) {
            RingdroidEditActivity.showHelp(this);
        } else if (itemId == R.id.nav_share) {
            shareApp();
        } else if (itemId == R.id.nav_review) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.maplelabs.audiotone")));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called here, so leaving the activity depends on the
        // dialog's button listeners.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press for itself and no dialog appears.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u0985\u09cd\u09af\u09be\u09aa \u09a5\u09c7\u0995\u09c7 \u09ac\u09c7\u09b0 \u09b9\u09df\u09c7 \u09af\u09c7\u09a4\u09c7 \u099a\u09be\u099a\u09cd\u099b\u09c7\u09a8?");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("\u09b0\u09bf\u0982\u099f\u09cb\u09a8 \u0995\u09be\u099f\u09be\u09b0");
        // The listeners receive the activity so they can act on it when a button is tapped.
        builder.setPositiveButton("\u099c\u09cd\u09ac\u09bf", new ExitDialogListener(this));
        builder.setNegativeButton("Rate App", new RateDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        ringToneCreatorLayout = findViewById(R.id.llRingToneCreator);
        mainLayout = findViewById(R.id.constraintMain);
        // The drawable is delivered to an ImageLoadListener built with this activity rather than
        // to a plain ImageView.
        Glide.with(this).load(R.drawable.cc).into(new ImageLoadListener(this));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden on the action bar but then set on the toolbar itself; the null check
        // guards the case where no action bar is attached.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setTitle("\u09b0\u09bf\u0982\u099f\u09cb\u09a8 \u0995\u09be\u099f\u09be\u09b0");
        // The token arrives asynchronously; passing the activity ties the success listener to its
        // lifecycle, so it is dropped when the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new TokenListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic("Audiotone");
        ringToneCreatorLayout.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, RingdroidSelectActivity.class)));
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle is added as a drawer listener and then synced, so the toolbar icon matches
        // whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // The ad SDK is initialised before the banner is created and added to its container.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
        adView.loadAd();
        adView.setAdListener(new BannerAdListener(this));
        adView.loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Null check keeps destroy from failing if onCreate never reached the banner setup.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Rate and "more" each only build a view intent, and the shared startActivity below
        // launches it; help returns on its own, and any other id goes to the superclass.
        Intent intent;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.rate) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.maplelabs.audiotone"));
        } else if (itemId == R.id.how) {
            RingdroidEditActivity.showHelp(this);
            return true;
        } else if (itemId != R.id.moree) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Maple Labs"));
        }
        startActivity(intent);
        return true;
    }
}
