/*
 * Serves ten SQLite tables to content resolvers under one authority. A UriMatcher turns each path,
 * such as "post", into an int code, and every CRUD method maps that code to the same table name.
 * All reads and writes, and the swap of the shared static DBHelper, run inside blocks synchronized
 * on DBLock, so no call uses a helper while it is being closed and replaced. setDBHelper must run
 * before any CRUD call; onCreate does this, and callers may run it again later to point the
 * provider at a per-user database file. Writes call notifyChange on the request URI, which reaches
 * cursors that query registered on that same URI.
 */
package com.dratevan.dev.persistence.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.dao.AiyaBannerTable;
import com.dratevan.dev.persistence.dao.AiyaBroadcastTable;
import com.dratevan.dev.persistence.dao.AiyaCollectPostTable;
import com.dratevan.dev.persistence.dao.AiyaMessageTable;
import com.dratevan.dev.persistence.dao.AiyaMyBudTable;
import com.dratevan.dev.persistence.dao.AiyaMyPostTable;
import com.dratevan.dev.persistence.dao.AiyaNoticesTable;
import com.dratevan.dev.persistence.dao.AiyaPostTable;
import com.dratevan.dev.persistence.dao.AiyaTopPostTable;
import com.dratevan.dev.persistence.dao.AiyaUserTable;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.AiyaDateBaseMethod;

import java.util.HashMap;

public class DataProvider extends ContentProvider {
    private static final String TAG="DataProvider";

    /**
     * Guards mDBHelper. setDBHelper replaces the helper while holding this lock, and query,
     * insert, bulkInsert, delete and update hold it for their whole bodies, so all database work
     * through this provider runs one call at a time.
     */
    public static final Object DBLock = new Object();

    /**
     * Static, so it is shared by every provider instance and by direct callers of setDBHelper. It
     * stays null until setDBHelper has run once.
     */
    public static DBHelper mDBHelper;

    public static final String AUTHORITY = "com.didi.lovenote.aiya";

    public static final String SCHEME = "content://";

    public static final String PATH_USER = "/user";
    public static final Uri USER_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
            + PATH_USER);
    public static final String USER_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.didi.user";
    /**
     * Matcher codes are distinct values, and each switch below compares against them, so a new
     * path needs its own unused code in addURI and in every switch.
     */
    private static final int USER = 0;

    /**
     * No addURI entry uses this path, so getType, query and the write methods reject any URI built
     * on it with IllegalArgumentException.
     */
    public static final String PATH_BLOCK = "/block";
    public static final Uri BLOCK_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_BLOCK);
    public static final String BLOCK_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.block";

    public static final String PATH_MY_POST = "/my_post";
    public static final Uri MY_POST_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_MY_POST);
    public static final String MY_POST_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.my_post";
    private static final int MY_POST = 3;

    public static final String PATH_POST = "/post";
    public static final Uri POST_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_POST);
    public static final String POST_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.post";
    private static final int POST = 2;

    public static final String PATH_TOP_POST = "/top_post";
    public static final Uri TOP_POST_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_TOP_POST);
    public static final String TOP_POST_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.top_post";
    private static final int TOP_POST = 4;

    public static final String PATH_MESSAGE = "/message";
    public static final Uri MESSAGE_CONTNET_URI = Uri.parse(SCHEME + AUTHORITY + PATH_MESSAGE);
    public static final String MESSAGE_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.message";
    private static final int MESSAGE = 5;

    public static final String PATH_BROADCAST = "/broadcast";
    public static final Uri BROADCAST_CONTNET_URI = Uri.parse(SCHEME + AUTHORITY + PATH_BROADCAST);
    public static final String BROADCAST_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.broadcast";
    private static final int BROADCAST = 9;

    public static final String PATH_NOTICES = "/notices";
    public static final Uri NOTICES_CONTNET_URI = Uri.parse(SCHEME + AUTHORITY + PATH_NOTICES);
    public static final String NOTICES_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.notices";
    private static final int NOTICES = 10;

    public static final String PATH_BANNER = "/banner";
    public static final Uri BANNER_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_BANNER);
    /**
     * Banner has no content-type constant; getType builds its MIME string inline.
     */
    private static final int BANNER = 6;

    public static final String PATH_COLLECT_POST = "/collect_post";
    public static final Uri COLLECT_POST_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_COLLECT_POST);
    public static final String COLLECT_POST_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.didi.collect_post";
    private static final int COLLECT_POST = 7;

    public static final String PATH_MY_BUD = "/my_bud";
    public static final Uri MY_BUD_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_MY_BUD);
    public static final String MY_BUD_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd.didi.my_bud";
    private static final int MY_BUD = 8;

    private static final HashMap<String, String> sUserProjectionMap;

    static {
        sUserProjectionMap = new HashMap<String, String>();
        sUserProjectionMap.put("_id", "_id");
        sUserProjectionMap.put("_json", "_json");
        sUserProjectionMap.put("mongo_id", "mongo_id");
    }

    private static final UriMatcher sUriMatcher;

    static {
        // NO_MATCH makes match return -1 for any path not added here, which falls to the throwing
        // default branch. Only the exact single-segment paths match, so a URI with an appended id,
        // such as post/17, is rejected.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "user",USER);
        sUriMatcher.addURI(AUTHORITY, "post",POST);
        sUriMatcher.addURI(AUTHORITY,"my_post",MY_POST);
        sUriMatcher.addURI(AUTHORITY, "top_post", TOP_POST);
        sUriMatcher.addURI(AUTHORITY,"message",MESSAGE);
        sUriMatcher.addURI(AUTHORITY,"banner",BANNER);
        sUriMatcher.addURI(AUTHORITY,"collect_post",COLLECT_POST);
        sUriMatcher.addURI(AUTHORITY,"my_bud",MY_BUD);
        sUriMatcher.addURI(AUTHORITY,"broadcast",BROADCAST);
        sUriMatcher.addURI(AUTHORITY,"notices",NOTICES);
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Each code maps to a directory MIME type. For example, POST gives the
        // CURSOR_DIR_BASE_TYPE prefix plus "/vnd.didi.post". No item type is ever returned,
        // because no id paths are registered.
        switch (sUriMatcher.match(uri)) {
            case USER:
                type = USER_CONTENT_TYPE;
                break;
            case POST:
                type = POST_CONTENT_TYPE;
                break;
            case MY_POST:
                type = MY_POST_CONTENT_TYPE;
                break;
            case TOP_POST:
                type = TOP_POST_CONTENT_TYPE;
                break;
            case MESSAGE:
                type = MESSAGE_CONTENT_TYPE;
                break;
            case BANNER:
                type = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.didi.banner";
                break;
            case COLLECT_POST:
                type = COLLECT_POST_CONTENT_TYPE;
                break;
            case MY_BUD:
                type = MY_BUD_CONTENT_TYPE;
                break;
            case BROADCAST:
                type = BROADCAST_CONTENT_TYPE;
                break;
            case NOTICES:
                type = NOTICES_CONTENT_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded. The database file itself opens only on
        // the first getReadableDatabase or getWritableDatabase call.
        setDBHelper(getContext());
        return true;
    }

    /**
     * Chooses the database file name, then replaces the shared helper. DB_NAME must be assigned
     * before new DBHelper runs, because the constructor reads it. For example, a stored user id of
     * 42 gives "aiya-42.db". With no current user, or an id of -1, DB_NAME keeps its previous
     * value: "aiya.db" on first use, or the last user's file name afterwards.
     */
    public static void setDBHelper(Context context){
        // AppData is initialized only when it is still unset, so repeated calls leave an existing
        // context in place.
        if (AppData.getContext() == null) {
            AppData.init(context);
        }
        //设置数据库的名字
        if(PrefereInfo.getInstance(context)!=null && PrefereInfo.getInstance(context).getMe() != null ) {
            int userId = PrefereInfo.getInstance(context).getUserId();
            if (userId != -1) {
                DBHelper.DB_NAME = "aiya-" + userId + ".db";
            }
        }

        // Closing the old helper releases its open database. Doing this under DBLock keeps an
        // in-flight query or write from using the helper while it closes.
        synchronized (DBLock) {
            if (mDBHelper != null) {
                mDBHelper.close();
            }
            mDBHelper = new DBHelper(context);
        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        synchronized (DBLock) {
            // The builder only receives a table name, so the caller's projection, selection,
            // selectionArgs and sortOrder pass straight through; groupBy and having are always
            // null.
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            switch (sUriMatcher.match(uri)) {
                case USER:
                    qb.setTables("user");
                    break;
                case POST:
                    qb.setTables("post");
                    break;
                case MY_POST:
                    qb.setTables("my_post");
                    break;
                case TOP_POST:
                    qb.setTables("top_post");
                    break;
                case MESSAGE:
                    qb.setTables("message");
                    break;
                case BANNER:
                    qb.setTables("banner");
                    break;
                case COLLECT_POST:
                    qb.setTables("collect_post");
                    break;
                case MY_BUD:
                    qb.setTables("my_bud");
                    break;
                case BROADCAST:
                    qb.setTables("broadcast");
                    break;
                case NOTICES:
                    qb.setTables("notices");
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            // Make the query.
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
            // Registering the request URI lets observers of this cursor hear the notifyChange
            // calls that insert, bulkInsert, delete and update send for the same URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);

            return c;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) throws SQLException {
        synchronized (DBLock) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Validate the requested uri
            String table;
            switch (sUriMatcher.match(uri)) {
                case USER:
                    table = "user";
                    break;
                case POST:
                    table = "post";
                    break;
                case MY_POST:
                    table = "my_post";
                    break;
                case TOP_POST:
                    table = "top_post";
                    break;
                case MESSAGE:
                    table = "message";
                    break;
                case BANNER:
                    table = "banner";
                    break;
                case COLLECT_POST:
                    table = "collect_post";
                    break;
                case MY_BUD:
                    table = "my_bud";
                    break;
                case BROADCAST:
                    table = "broadcast";
                    break;
                case NOTICES:
                    table = "notices";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }

            // Zero stays the result if the insert throws. insertWithOnConflict itself returns -1
            // on failure, so the rowId > 0 test below treats both as a failed insert.
            long rowId = 0;
            db.beginTransaction();
            try {
                // CONFLICT_REPLACE removes any existing row whose unique or primary key collides
                // with the new values, then inserts the new row, so re-saving a record overwrites
                // it instead of failing. BaseColumns._ID is the null-column hack: an empty
                // ContentValues inserts a row with only _id set to null.
                rowId = db.insertWithOnConflict(table,
                        BaseColumns._ID, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The error is logged and swallowed here. Because setTransactionSuccessful was
                // skipped, endTransaction rolls the insert back and the SQLException below is
                // thrown.
                Log.e(TAG,e.getMessage());
            } finally {
                db.endTransaction();
            }
            // If record is added successfully
            if (rowId > 0) {
                Uri returnUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return returnUri;
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
    }



    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (DBLock) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Validate the requested uri
            String table;
            switch (sUriMatcher.match(uri)) {
                case USER:
                    table = "user";
                    break;
                case POST:
                    table = "post";
                    break;
                case MY_POST:
                    table = "my_post";
                    break;
                case TOP_POST:
                    table = "top_post";
                    break;
                case MESSAGE:
                    table = "message";
                    break;
                case BANNER:
                    table = "banner";
                    break;
                case COLLECT_POST:
                    table = "collect_post";
                    break;
                case MY_BUD:
                    table = "my_bud";
                    break;
                case BROADCAST:
                    table = "broadcast";
                    break;
                case NOTICES:
                    table = "notices";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.beginTransaction();
            try {
                for (ContentValues value : values) {
                    // This is a plain insert, with no conflict replacement, unlike insert above.
                    // SQLiteDatabase.insert logs a failed row and returns -1 instead of throwing,
                    // so one bad row does not stop the rest of the batch.
                    db.insert(table,BaseColumns._ID, value);
                }
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
                // The return value is the number of ContentValues passed in, not the number of
                // rows written. An empty array returns 0 and still notifies. The finally block
                // ends the transaction before the value reaches the caller.
                return values.length;
            } catch (Exception e) {
                // Reached on exceptions such as a null array. The transaction rolls back and the
                // SQLException below is thrown.
                Log.e(TAG,e.getMessage());
            } finally {
                db.endTransaction();
            }
            throw new SQLException("Failed to insert row into " + uri);
        }
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (DBLock) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Validate the requested uri
            String table;
            switch (sUriMatcher.match(uri)) {
                case USER:
                    table = "user";
                    break;
                case POST:
                    table = "post";
                    break;
                case MY_POST:
                    table = "my_post";
                    break;
                case TOP_POST:
                    table = "top_post";
                    break;
                case MESSAGE:
                    table = "message";
                    break;
                case BANNER:
                    table = "banner";
                    break;
                case COLLECT_POST:
                    table = "collect_post";
                    break;
                case MY_BUD:
                    table = "my_bud";
                    break;
                case BROADCAST:
                    table = "broadcast";
                    break;
                case NOTICES:
                    table = "notices";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // The selection goes to SQLite unchanged. A null selection deletes every row of the
            // table, and the count reports all of them.
            String finalWhere = selection;
            int count;
            db.beginTransaction();
            try {
                count = db.delete(table, finalWhere,
                        selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Observers are notified even when count is 0.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (DBLock) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            String table;
            switch (sUriMatcher.match(uri)) {
                case USER:
                    table = "user";
                    break;
                case POST:
                    table = "post";
                    break;
                case MY_POST:
                    table = "my_post";
                    break;
                case TOP_POST:
                    table = "top_post";
                    break;
                case MESSAGE:
                    table = "message";
                    break;
                case BANNER:
                    table = "banner";
                    break;
                case COLLECT_POST:
                    table = "collect_post";
                    break;
                case MY_BUD:
                    table = "my_bud";
                    break;
                case BROADCAST:
                    table = "broadcast";
                    break;
                case NOTICES:
                    table = "notices";
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            int count;
            // As in delete, a null selection applies the values to every row in the table.
            String finalWhere = selection;
            db.beginTransaction();
            try {
                count = db.update(table, values, finalWhere,
                        selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Sent only after the transaction has ended successfully, so a failed update notifies
            // no one.
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
    }

    /**
     * Opens and versions the database file named by DB_NAME at construction time. The table
     * classes it calls own each table's schema.
     */
    public static class DBHelper extends SQLiteOpenHelper {

        /**
         * Static and mutable: setDBHelper rewrites it per user. A helper that is already built
         * keeps the name it was constructed with.
         */
        public static String DB_NAME = "aiya.db";

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade for existing files, passing the
         * version stored in each file as oldVersion.
         */
        private static final int VERSION = 4;


        public DBHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AiyaUserTable.USER_TABLE.create(db);
            AiyaPostTable.POST_TABLE.create(db);
            AiyaMyPostTable.MY_POST_TABLE.create(db);
            AiyaTopPostTable.TOP_POST_TABLE.create(db);
            AiyaMessageTable.MESSAGE_TABLE.create(db);
            AiyaBannerTable.BANNER_TABLE.create(db);
            AiyaCollectPostTable.COLLECT_POST_TABLE.create(db);
            AiyaMyBudTable.MY_BUD_TABLE.create(db);
            AiyaBroadcastTable.BROADCAST_TABLE.create(db);
            AiyaNoticesTable.NOTICES_TABLE.create(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(oldVersion<2){

                AiyaTopPostTable.upgradeTypeColumn(db);

                AiyaDateBaseMethod.updateDefalutBannerId(db);

                AiyaPostTable.upgradeScoreColumn(db);

                //新加的两张表
                AiyaCollectPostTable.COLLECT_POST_TABLE.create(db);
                AiyaMyBudTable.MY_BUD_TABLE.create(db);
            }

            if(oldVersion<3){
                AiyaPostTable.upgradeRecommendTimeStamp(db);
            }

            // SQLiteOpenHelper calls onUpgrade only when the stored version is below VERSION. At
            // VERSION 4, this test therefore always takes the first arm. The else arm runs only
            // for a file already at version 4 or above, after VERSION is raised.
            if(oldVersion<4){
                AiyaBroadcastTable.BROADCAST_TABLE.create(db);
                AiyaNoticesTable.NOTICES_TABLE.create(db);
            }else{
                // Calls delete on eight tables, leaving broadcast and notices out, then calls
                // onCreate to create the full table set again.
                AiyaUserTable.USER_TABLE.delete(db);
                AiyaPostTable.POST_TABLE.delete(db);
                AiyaMyPostTable.MY_POST_TABLE.delete(db);
                AiyaTopPostTable.TOP_POST_TABLE.delete(db);
                AiyaMessageTable.MESSAGE_TABLE.delete(db);
                AiyaBannerTable.BANNER_TABLE.delete(db);
                AiyaCollectPostTable.COLLECT_POST_TABLE.delete(db);
                AiyaMyBudTable.MY_BUD_TABLE.delete(db);
                onCreate(db);
            }
        }
    }
}
