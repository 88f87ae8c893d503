/*
 * Defines the notes table, in which each row points at one row of a resource table through
 * resource_type and resource_id, and offers ready-made join expressions that pair notes with
 * texts, images, audios, videos or multiple_images. onCreate creates the table and then three
 * indexes through DateBaseUtilMethod.makIndex. upgradeTypeLocation adds the location, location
 * name and emotion columns to a table made without them. onUpgrade drops and recreates the table,
 * discarding all notes.
 */
package com.dratevan.dev.persistence.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dratevan.dev.util.database.DateBaseUtilMethod;

public class NotesTable implements BaseTableColumns {

    public static final String TABLE_NAME = "notes";
    // Joins of notes with each resource table, keyed by resource_type
    public static final String TEXT_TABLE_NAME = "notes JOIN texts ON notes.resource_type = 1 AND notes.resource_id = texts._id";

    /**
     * A note with resource_type 2 and resource_id 7 matches the images row whose _id is 7 and no
     * row in the other four joins, because each join fixes a different type value.
     */
    public static final String IMAGE_TABLE_NAME = "notes JOIN images ON notes.resource_type = 2 AND notes.resource_id = images._id";

    public static final String AUDIO_TABLE_NAME = "notes JOIN audios ON notes.resource_type = 3 AND notes.resource_id = audios._id";

    public static final String VIDEO_TABLE_NAME = "notes JOIN videos ON notes.resource_type = 4 AND notes.resource_id = videos._id";

    /**
     * Type 5 picks multiple_images, so the type codes 1 to 5 each select exactly one resource
     * table.
     */
    public static final String MULTI_IMAGES_TABLE_NAME = "notes JOIN multiple_images ON notes.resource_type = 5 AND notes.resource_id = multiple_images._id";


    public static final String COLUMN_USER_ID = "owner_user_id";
    /**
     * The same resource_id can appear under several resource_type values, since ids come from
     * different tables; only the pair identifies the resource.
     */
    public static final String COLUMN_RESOURCE_ID = "resource_id";
    public static final String COLUMN_RESOURCE_TYPE = "resource_type";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_EMOTION = "emotion";
    public static final String COLUMN_PLATFORM_TYPE = "via_platform_type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_EVENET_HAPPEN_DATETIME = "event_happen_datetime";
    public static final String COLUMN_COMMENTS_COUNT = "comments_count";

    /**
     * Index names used only by onCreate.
     */
    private static final String INDEX_EVENT_HAPPEN_DATETIME = "event_happen_datetime_index";
    private static final String INDEX_RESOURCE_ID = "resource_id_index";
    private static final String INDEX_RESOURCE_TYPE = "resource_type_index";

  public static void onCreate(SQLiteDatabase database) {
    StringBuffer database_create = new StringBuffer();
    // emotion defaults to 0 and comments_count to 0, and location and location_name may be null;
    // every other column is NOT NULL without a default and must be supplied on insert.
    database_create.append("CREATE TABLE ").append(TABLE_NAME).append("(")
        .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ")
        .append(COLUMN_TYPE).append(" tinyint(2) NOT NULL, ")
        .append(COLUMN_STATUS).append(" tinyint(2) NOT NULL, ")
        .append(COLUMN_USER_ID).append(" int(11) NOT NULL, ")
        .append(COLUMN_RESOURCE_TYPE).append(" int(2) NOT NULL, ")
        .append(COLUMN_RESOURCE_ID).append(" int(11) NOT NULL, ")
        .append(COLUMN_PLATFORM_TYPE).append(" tinyint(1) NOT NULL, ")
        .append(COLUMN_EVENET_HAPPEN_DATETIME).append(" int(11) NOT NULL, ")
        .append(COLUMN_CREATE_TIMESTAMP).append(" int(11) NOT NULL, ")
        .append(COLUMN_LOCATION).append(" varchar(30), ")
        .append(COLUMN_LOCATION_NAME).append(" varchar(30), ")
        .append(COLUMN_EMOTION).append(" tinyint(2) DEFAULT 0, ")
        .append(COLUMN_LAST_UPDATE_TIMESTAMP).append(" int(11) NOT NULL, ")
        .append(COLUMN_UPDATE_COUNT).append(" int(11) NOT NULL,")
        .append(COLUMN_COMMENTS_COUNT).append(" int(11) NOT NULL DEFAULT 0 ")
        .append(");");
    database.execSQL(database_create.toString());

    // These run after CREATE TABLE because the indexes refer to the table; resource_id and
    // resource_type are the columns the join expressions above test.
    database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_EVENT_HAPPEN_DATETIME, COLUMN_EVENET_HAPPEN_DATETIME));
    database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_RESOURCE_ID, COLUMN_RESOURCE_ID));
    database.execSQL(DateBaseUtilMethod.makIndex(TABLE_NAME, INDEX_RESOURCE_TYPE, COLUMN_RESOURCE_TYPE));
  }

  /**
   * SQLite's ADD COLUMN adds one column per statement, so three statements run in turn. If a later
   * one fails, the earlier columns stay unless the caller's transaction rolls back, and any column
   * already present makes its statement fail. Added columns go at the end, so their position
   * differs from a freshly created table; access by name is unaffected.
   */
  public static void upgradeTypeLocation(SQLiteDatabase db) {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("ALTER TABLE ")
        .append(TABLE_NAME)
        .append(" ADD COLUMN ")
        .append(COLUMN_LOCATION)
        .append(" varchar(30);");
    db.execSQL(stringBuffer.toString());

    StringBuffer stringBuffer2 = new StringBuffer();
    stringBuffer2.append("ALTER TABLE ")
        .append(TABLE_NAME)
        .append(" ADD COLUMN ")
        .append(COLUMN_LOCATION_NAME)
        .append(" varchar(30);");
    db.execSQL(stringBuffer2.toString());

    // emotion gets DEFAULT 0 as in onCreate, so existing rows read 0 and upgraded tables match new
    // ones on insert.
    StringBuffer stringBuffer3 = new StringBuffer();
    stringBuffer3.append("ALTER TABLE ")
        .append(TABLE_NAME)
        .append(" ADD COLUMN ")
        .append(COLUMN_EMOTION)
        .append(" tinyint(2) DEFAULT 0")
        .append(";");
    db.execSQL(stringBuffer3.toString());
  }

  public static void onUpgrade(SQLiteDatabase
                                   database, int oldVersion, int newVersion) {
    Log.w(NotesTable.class.getName(),
        "upgrading database " + oldVersion
            + " to " + newVersion);
    // Dropping the table also drops its three indexes, so onCreate can recreate them under the
    // same names.
    database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    onCreate(database);
  }
}
