/*
 * Backs a content authority with one in-memory SQLite database. Each call maps the URI's first
 * path segment to a table and creates that table and any missing columns before running the SQL,
 * so tests never declare schemas. A numeric last segment replaces the caller's selection with an
 * _id match. register installs an instance with Robolectric's content resolver, and tests seed
 * rows through insert(path, values) and inspect db directly.
 */
package com.Soldania.audiotone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * MediaStore and Contacts for tests: one in-memory table per first path segment ("external",
 * "internal", "contacts"), rows addressed by an appended _id, columns added as they are used.
 * Every row reads as audio, as RingtoneManager asks before it takes a default.
 */
public class TestProvider extends ContentProvider {
    /**
     * A null path opens an in-memory database that lasts as long as this provider.
     */
    public final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static TestProvider register(String authority) {
        TestProvider provider = new TestProvider();
        ShadowContentResolver.registerProviderInternal(authority, provider);
        return provider;
    }

    private String table(Uri uri, String... columns) {
        columns = columns == null ? new String[0] : columns;
        String table = uri.getPathSegments().get(0);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY)");
        for (String column : columns) {
            Cursor c = db.rawQuery("SELECT 1 FROM pragma_table_info(?) WHERE name = ?", new String[]{table, column});
            boolean known = c.moveToFirst();
            c.close();
            if (!known) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
            }
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        return last.matches("\\d+") ? "_id = " + last : selection;
    }

    /**
     * Only the path's first segment picks the table, so the authority part is never read; returns
     * the new row id.
     */
    public long insert(String path, ContentValues values) {
        return ContentUris.parseId(insert(Uri.parse("content://x/" + path), values));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri, projection), projection, where(uri, selection), args, null, null, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, values.keySet().toArray(new String[0])), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri, values.keySet().toArray(new String[0])), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }
}
