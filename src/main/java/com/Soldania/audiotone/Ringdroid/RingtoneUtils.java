/*
 * Static helpers for a ringtone editor: they convert dp to pixels, build album-art URIs, pick a
 * random color from a resource array, and query MediaStore audio and the contacts provider into
 * SongItem and ContactItem lists. They also set up the shared image loader and check or request
 * the record-audio, storage and write-settings permissions. Both query methods open a cursor, copy
 * its rows into new objects and close it before returning, so callers never hold a cursor. The
 * permission helpers return at once, and any request they start is answered later through the
 * activity, so false means "not granted yet" rather than "refused".
 */
package com.Soldania.audiotone.Ringdroid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.models.ContactItem;
import app.models.SongItem;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.Soldania.audiotone.R;

import java.util.ArrayList;

public class RingtoneUtils
{

    private static final String TITLE = "title";
    /**
     * Column order is part of the contract, because querySongs reads values by position: indexes 6
     * to 8 must stay the ringtone, alarm and notification flags and index 10 the album id, so
     * inserting a column shifts every read.
     */
    private static final String[] AUDIO_PROJECTION = new String[]{MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.IS_RINGTONE,
        MediaStore.Audio.Media.IS_ALARM,
        MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC,
        MediaStore.Audio.Media.ALBUM_ID};
    /**
     * Same columns in the same order as AUDIO_PROJECTION, used for the external volume; it must
     * stay aligned with the indexes read in querySongs.
     */
    private static final String[] AUDIO_PROJECTION_EXTERNAL = new String[]{
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
        MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
        MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_MUSIC,
        MediaStore.Audio.Media.ALBUM_ID};

    public static int dipToPixels(Context context, int dip)
    {
        // The float result is truncated by the cast: at density 2.0, 16dp gives 32, and at density
        // 1.5, 5dp gives 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static Uri albumArtUri(long albumId)
    {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static int randomMaterialColor(Context context)
    {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.mdcolor_500);
        // Math.random() is below 1, so the index runs from 0 to length-1 and never reaches length;
        // an entry that is not a color yields black.
        int color = colors.getColor((int) (Math.random() * colors.length()), Color.BLACK);
        // Recycling releases the array, so it must come after the color is read.
        colors.recycle();
        return color;
    }

    public static ArrayList<SongItem> querySongs(Context context, boolean internal, String name)
    {

        String selection = TITLE + " LIKE ?";
        String[] selectionArgs = new String[]{"%" + name + "%"};

        // When name is null or empty the filter is dropped entirely, so every row of the chosen
        // volume is returned.
        if (name == null || name.length() == 0)
        {
            selection = null;
            selectionArgs = null;
        }

        ArrayList<SongItem> data = new ArrayList<SongItem>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri;
        String[] projection;

        // internal picks the device's built-in sound table, otherwise shared storage; only the URI
        // and projection change.
        if (internal)
        {
            uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            projection = AUDIO_PROJECTION;
        }
        else
        {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = AUDIO_PROJECTION_EXTERNAL;
        }

        // query can return null when the provider can't be reached; both the loop and the close
        // below check for that, which gives an empty list.
        final Cursor cursor = contentResolver.query(uri, projection, selection,
                                 selectionArgs, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                String type;
                try
                {
                    // The flags are tested in this order, so a row marked both ringtone and alarm
                    // counts as a ringtone; a row with none of the three set becomes music.
                    if (cursor.getString(6).equalsIgnoreCase("1"))
                    {
                        type = RingdroidConstants.TYPE_RINGTONE;
                    }
                    else if (cursor.getString(7).equalsIgnoreCase("1"))
                    {
                        type = RingdroidConstants.TYPE_ALARM;
                    }
                    else if (cursor.getString(8).equalsIgnoreCase("1"))
                    {
                        type = RingdroidConstants.TYPE_NOTIFICATION;
                    }
                    else
                    {
                        type = RingdroidConstants.TYPE_MUSIC;
                    }
                }
                catch (Exception ex)
                {
                    // A null flag column makes equalsIgnoreCase throw, and such rows fall back to
                    // the ringtone type instead of aborting the whole query.
                    type = RingdroidConstants.TYPE_RINGTONE;
                }
                // Passes id, title, artist, file path, album twice and album id, all as strings;
                // duration and the music flag are fetched but not read here.
                data.add(new SongItem(cursor.getString(0), 
                                      cursor.getString(1),
                                      cursor.getString(2),
                                      cursor.getString(5),
                                      cursor.getString(4),
                                      cursor.getString(4),
                                      cursor.getString(10),
                                      type));
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();    
        }

        return data;
    }
    
    public static ArrayList<ContactItem> searchContacts(Context context, String search)
    {
        final String selection = "(DISPLAY_NAME LIKE ?)";
        final String[] selectionArgs = new String[]{"%" + search + "%"};
        final String[] projection = new String[]{ContactsContract.Contacts._ID,
                                                 ContactsContract.Contacts.CUSTOM_RINGTONE,
                                                 ContactsContract.Contacts.DISPLAY_NAME,
                                                 ContactsContract.Contacts.LAST_TIME_CONTACTED,
                                                 ContactsContract.Contacts.STARRED,
                                                 ContactsContract.Contacts.TIMES_CONTACTED};
        // Starred contacts come first, then the most contacted, then the most recently contacted,
        // with ties broken alphabetically by name.
        final String sortOrder = "STARRED DESC, " +
            "TIMES_CONTACTED DESC, " +
            "LAST_TIME_CONTACTED DESC, " + 
            "DISPLAY_NAME ASC";
        ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
        final Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // ContactItem takes the display name first and the id second, the reverse of the
                // projection order.
                contacts.add(new ContactItem(cursor.getString(2),
                                             cursor.getString(0)));
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();
        }
        return contacts;
    }

    public static boolean checkRecordAudioPermission(Activity activity)
    {
        // Granted returns true with no side effect; otherwise a system prompt is started with
        // request code 46 and false is returned straight away.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        boolean granted = true;
        if (result != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 46);
            granted = false;
        }
        return granted;
    }

    /**
     * request only decides whether the system prompt is shown. Without the grant the result
     * is false either way. The request uses code 45.
     */
    public static boolean checkWriteStoragePermission(Activity activity, boolean request)
    {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Holds at most one permission, so the request below is made only when the write-storage
        // grant is missing.
        ArrayList<String> missing = new ArrayList<>();
        if (result != PackageManager.PERMISSION_GRANTED)
        {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!missing.isEmpty())
        {
            if (request)
            {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 45);
            }
            return false;
        }
        return true;
    }

    // Sets up the shared image loader, using the default album art as placeholder
    public static void initImageLoader(Context context)
    {
        // Every state (loading, failure, empty URI) shows the default art. new Handler() binds to
        // the calling thread's Looper, so this must be called from a thread that has one, normally
        // the main thread.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_art).showImageOnLoading(R.drawable.default_art)
            .showImageForEmptyUri(R.drawable.default_art)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new FadeInBitmapDisplayer(500))
            .handler(new Handler())
            .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration
            .Builder(context)
            .memoryCache(new WeakMemoryCache())
            .defaultDisplayImageOptions(options)
            .memoryCacheSizePercentage(13)
            .build();
        // The loader is a process-wide singleton; this must run before any image is displayed
        // through it.
        ImageLoader.getInstance().init(config);
    }

    public static boolean ensureWriteSettings(final Activity activity)
    {
        boolean canWrite;
        // Below API 23 the check is skipped and writing system settings is assumed allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            canWrite = Settings.System.canWrite(activity);
            if (!canWrite)
            {
                // The dialog shows asynchronously and can't be dismissed by tapping outside it, so
                // false is returned before the user answers; callers must retry after the user
                // returns.
                new AlertDialog.Builder(activity)
                               .setTitle(R.string.set_ringtone)
                               .setMessage(activity.getString(R.string.write_setting_text))
                               .setPositiveButton(R.string.alert_ok_button, 
                                                  new WriteSettingsOkListener(activity))
                               .setNegativeButton(android.R.string.cancel, new WriteSettingsCancelListener())
                               .setCancelable(false)
                               .show();
            }
        }
        else
        {
            canWrite = true;
        }
        return canWrite;
    }

}
