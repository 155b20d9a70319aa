// Stand-in for the device's pending-updates provider (content://com.amazon.dcp.ota.pendingupdates.internal, kept
// by the maker's OTA controller service, not to be had here): the tables updatemanifests, updates and
// downloadmanifests in an in-memory SQLite database; each change notifies the observers of its table.
package dcp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class PendingUpdatesProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE updatemanifests (_id INTEGER PRIMARY KEY, ManifestIdentifier TEXT, Priority INTEGER)");
        db.execSQL("CREATE TABLE updates (_id INTEGER PRIMARY KEY, ManifestID INTEGER, InstallOrder INTEGER,"
                + " PackageName TEXT, PackageVersionCode INTEGER, PackageVersionName TEXT, ForceInstall INTEGER,"
                + " UpdateType INTEGER, RemoteURI TEXT, State INTEGER DEFAULT 0, DownloadProgress REAL DEFAULT 0,"
                + " FailureReason INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE downloadmanifests (_id INTEGER PRIMARY KEY, ManifestIdentifier TEXT, ManifestContent TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri.buildUpon().path(table(uri)).build(), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(table(uri), selection, selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
