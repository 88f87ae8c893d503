package com.dratevan.dev.persistence.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dratevan.dev.persistence.sqlite.DatabaseHelper;

public class LoveNoteContentProvider extends ContentProvider {
    private static final String authority = "com.dratevan.dev.contentprovider";

    private static final String draftsPath = "drafts";
    private static final String jscodePath = "jscode";

    private static final String contentScheme = "content://";

    private static final String mimeDirPrefix = "vnd.android.cursor.dir/";

    /**
     * Yields "vnd.android.cursor.dir/vnd.didi.drafts", the directory type that getType returns for
     * the drafts URI.
     */
    private static final String draftsMimeType = mimeDirPrefix + "vnd.didi." + draftsPath;
    private static final String jscodeMimeType = mimeDirPrefix + "vnd.didi." + jscodePath;

    /**
     * The one URI the matcher registers, made public so other code can build requests against this
     * provider.
     */
    public static final Uri draftsUri = Uri.parse(contentScheme + authority + "/" + draftsPath);

    private static final int draftsMatchCode = 20;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare path is registered; with no "drafts/#" pattern, a single row has to be
        // picked through a selection on draftsUri.
        uriMatcher.addURI(authority, draftsPath, draftsMatchCode);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The helper lives as long as the provider, and each operation asks it for the database
        // rather than keeping one open.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        String result;
        switch (uriMatcher.match(uri)){
            case draftsMatchCode:
                result = draftsMimeType;
                break;
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
        return result;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName;
        switch (uriMatcher.match(uri)){
            case draftsMatchCode:
                tableName = draftsPath;
                break;
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
        queryBuilder.setTables(tableName);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Ties the cursor to the URI that insert, update and delete notify, so its observers learn
        // of later writes made through this provider.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName ;
        switch (uriMatcher.match(uri)){
            case draftsMatchCode:
                tableName = draftsPath;
                break;
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
        // CONFLICT_REPLACE overwrites a row whose _id already exists instead of failing. The
        // returned URI is the drafts URI with the id appended, e.g. content://.../drafts/7, or
        // null when the insert fails.
        long id = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1) {
            return null;
        }
        Uri insertUri = ContentUris.withAppendedId(uri, id);

        // Notifies on the collection URI rather than on insertUri, so observers registered on
        // draftsUri are reached.
        getContext().getContentResolver().notifyChange(uri, null);

        return insertUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)){
            case draftsMatchCode:
                tableName = draftsPath;
                break;
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
        // As SQLiteDatabase defines it, a null selection deletes every row in drafts.
        int count = db.delete(tableName, selection, selectionArgs);

        // The change is announced even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)){
            case draftsMatchCode:
                tableName = draftsPath;
                break;
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
        // The keys in values must be drafts column names; a null selection updates every row.
        int count = db.update(tableName, values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}
