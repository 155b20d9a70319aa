/*
 * Stand-in for the device's own content providers that the app reads: the address book
 * (com.android.contacts), the calendar (com.android.calendar) and the media store (media). It holds
 * the rows it is given and nothing else: each URI path (numeric segments left out) is one table,
 * whose columns are made from the values inserted; a query answers the projection, selection and
 * sort order it is asked from those rows (a trailing numeric segment selects that _id), and a
 * column that no row was given reads as null. The media store's scan_file call (made for a camera's
 * file:// output) makes a row of the named file. The start class and the tests register it with
 * Robolectric (StartDriver.deviceProvider()).
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    /** The table of a URI: its non-numeric path segments joined by '_'. */
    private static String table(Uri uri) {
        List<String> names = new ArrayList<>();
        for (String segment : uri.getPathSegments()) {
            if (!segment.matches("\\d+")) {
                names.add(segment);
            }
        }
        return DatabaseUtils.sqlEscapeString(String.join("_", names)).replace('\'', '"');
    }

    private boolean exists(String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[] {table.substring(1, table.length() - 1)})) {
            return c.getCount() > 0;
        }
    }

    private List<String> columns(String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(1));
            }
        }
        return names;
    }

    private void ensureColumns(String table, Iterable<String> wanted) {
        if (!exists(table)) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        }
        List<String> have = columns(table);
        for (String column : wanted) {
            if (!have.contains(column)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + column + "\"");
                have.add(column);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        ensureColumns(table, values.keySet());
        long id = db.insert(table, null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (!exists(table)) {
            return new MatrixCursor(projection == null ? new String[] {"_id"} : projection);
        }
        if (projection != null) {
            // A projection column that no row has is added here and reads as null, where the
            // platform's contacts provider rejects an unknown column with
            // IllegalArgumentException.
            ensureColumns(table, Arrays.asList(projection));
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = selection == null ? "_id = " + last : "(" + selection + ") AND _id = " + last;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        ensureColumns(table, values.keySet());
        return db.update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        return exists(table) ? db.delete(table, selection, selectionArgs) : 0;
    }

    /** scan_file (the media store's, e.g. for a camera's file:// output): the file becomes a row; its URI is answered. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        // Only _data is stored, where the media store's own scan also reads the file and fills in
        // columns such as its MIME type and size.
        ContentValues row = new ContentValues();
        row.put("_data", arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), row));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where the contacts and calendar providers answer with the MIME types
        // of their rows.
        return null;
    }
}
