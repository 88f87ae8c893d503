/*
 * Turns rows read through the app's content provider into NoteItem objects and answers a few note
 * lookups. getBaseNoteItem fills the fields that every note row carries. Each set…Loader then adds
 * the fields of one resource kind and tags the note with that kind's number: 1 text, 2 image, 3
 * audio, 4 video, 5 multi-image, 6 chat. Each init…Loader runs both steps on the same cursor row,
 * so the caller must first move the cursor onto a row that holds the note columns and the resource
 * columns together. getNoteItemById and getNoteItemByRSId read one note row and then follow its
 * resource_id into the image or multi-image table. searchNote maps matching text rows back to
 * their notes, and isExistNote counts the two users' notes that fall inside one local calendar
 * day.
 */
package com.dratevan.dev.util.database;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.ResouceType;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.ui.adapter.modular.ImageItem;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteDateBaseMethod {
    /**
     * Columns requested from the notes table: the ones getBaseNoteItem reads, plus resource_id and
     * resource_type, which the two lookup methods need to find the matching resource row.
     */
    private static final String[] noteProjection = new String[]{"owner_user_id", "_id", "type", "event_happen_datetime", "comments_count", "resource_id", "resource_type", "location_name", "emotion"};
    /**
     * Columns of a single-image row, read in the type 2 branch of both lookups.
     */
    private static final String[] imageProjection = new String[]{"description", "height", "width", "host", "path"};
    /**
     * Columns of a multi-image row. Each of hosts, paths, widths and heights holds a JSON array,
     * and the arrays run in parallel.
     */
    private static final String[] multiImageProjection = new String[]{"description", "heights", "paths", "widths", "hosts"};
    /**
     * 基础查询条件：双方的记录，排除特定状态
     */
    private static final String baseQueryWhere = "owner_user_id IN (?,?) AND status NOT IN(21,22,25)";

    /**
     * Reads only the current row and never moves the cursor. A column looked up with
     * getColumnIndexOrThrow must be in the projection, or an IllegalArgumentException is thrown.
     * The creation and last-update stamps are not read from the cursor at all.
     */
    public static NoteItem getBaseNoteItem(Cursor cursor){
        NoteItem noteItem = new NoteItem();
        noteItem.setOwner_user_id(cursor.getInt(cursor.getColumnIndexOrThrow("owner_user_id")));
        noteItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        noteItem.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        noteItem.setLocationName(cursor.getString(cursor.getColumnIndex("location_name")));
        noteItem.setEmotion(cursor.getInt(cursor.getColumnIndexOrThrow("emotion")));
        noteItem.setEvent_happen_datetime(cursor.getLong(cursor.getColumnIndexOrThrow("event_happen_datetime")));
        // Both stamps copy the event time, so the cursor needs no columns for them.
        noteItem.setLast_update_timestamp(noteItem.getEvent_happen_datetime());
        noteItem.setCreate_timestamp(noteItem.getEvent_happen_datetime());
        noteItem.setComments_count(cursor.getInt(cursor.getColumnIndexOrThrow("comments_count")));
        return  noteItem;
    }

    /**
     * The cursor row must also carry a content column, so it has to come from a query that returns
     * the note fields and the text fields together.
     */
    public static NoteItem initTextLoader(Cursor cursor){
        NoteItem noteItem= getBaseNoteItem(cursor);
        setTextLoader(cursor, noteItem);
        return noteItem;
    }

    /**
     * Tags the note as text (1) and copies the text body.
     */
    public static void setTextLoader(Cursor cursor, NoteItem noteItem) {
        noteItem.setResource_type(1);
        noteItem.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
    }

    /**
     * Builds a multi-image note from one row that holds both the note columns and the JSON array
     * columns.
     */
    public static NoteItem initMultiLoader(Cursor cursor){
        NoteItem noteItem= getBaseNoteItem(cursor);
        setMultiLoader(cursor, noteItem);
        return noteItem;
    }

    /**
     * Image i is built from element i of each of the four JSON arrays. For example, paths
     * ["a","b"], hosts ["h1","h2"], widths [100,200] and heights [50,80] give two images: h1/a at
     * 100x50 and h2/b at 200x80. The loop count comes from the paths array, so the other arrays
     * must hold at least as many elements, or get(i) throws IndexOutOfBoundsException. Gson
     * returns null for a null string, so a null paths column makes PathList null and the size call
     * throws.
     */
    public static void setMultiLoader(Cursor cursor, NoteItem noteItem) {
        Gson gson = new Gson();
        noteItem.setResource_type(5);
        noteItem.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        String hosts = cursor.getString(cursor.getColumnIndexOrThrow("hosts"));
        String paths = cursor.getString(cursor.getColumnIndexOrThrow("paths"));
        String widths = cursor.getString(cursor.getColumnIndex("widths"));
        String heights = cursor.getString(cursor.getColumnIndex("heights"));
        // The anonymous TypeToken subclasses keep the generic element types, which erasure would
        // otherwise lose, so Gson decodes the elements as Integer and String.
        Type intType = new TypeToken<List<Integer>>() {
        }.getType();
        Type stringType = new TypeToken<List<String>>() {
        }.getType();
        List<Integer> HeightList = gson.fromJson(heights, intType) ;
        List<Integer> WidthList = gson.fromJson(widths, intType);
        List<String> HostList = gson.fromJson(hosts, stringType) ;
        List<String> PathList = gson.fromJson(paths, stringType) ;
        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
        for (int i = 0; i < PathList.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setHeight(HeightList.get(i));
            imageItem.setHost( HostList.get(i));
            imageItem.setPath( PathList.get(i));
            imageItem.setWidth(WidthList.get(i));
            imageItems.add(imageItem);
        }
        noteItem.setImages(imageItems);
    }


    public static NoteItem initImageLoader(Cursor cursor){
        NoteItem noteItem= getBaseNoteItem(cursor);
        setImageLoader(cursor, noteItem);
        return noteItem;
    }

    /**
     * The single image is put in a one-element list, so code that reads getImages handles image
     * and multi-image notes the same way.
     */
    public static void setImageLoader(Cursor cursor, NoteItem noteItem) {
        noteItem.setResource_type(2);
        noteItem.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        ImageItem imageItem = new ImageItem();
        imageItem.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
        imageItem.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
        imageItem.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
        imageItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
        ArrayList<ImageItem> imagItems= new ArrayList<ImageItem>();
        imagItems.add(imageItem);
        noteItem.setImages(imagItems);
    }

    public static NoteItem initAudioLoader(Cursor cursor){
        NoteItem noteItem= getBaseNoteItem(cursor);
        setAudioLoader(cursor,noteItem);
        return noteItem;
    }

    /**
     * Audio keeps host, path and length on the note itself and builds no ImageItem.
     */
    public static void setAudioLoader(Cursor cursor , NoteItem noteItem) {
        noteItem.setResource_type(3);
        noteItem.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        noteItem.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
        noteItem.setPath(cursor.getString(cursor.getColumnIndex("path")));
        noteItem.setLength(cursor.getInt(cursor.getColumnIndexOrThrow("length")));
    }


    /**
     * The messages column holds a JSON array that Gson decodes into ResouceType.EMMessageType
     * elements. Unlike the other kinds, chat has no init wrapper, so the caller must build the
     * base item first.
     */
    public static void setChatLoader(Cursor cursor,NoteItem noteItem) {
        noteItem.setResource_type(6);
        noteItem.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        String messages = cursor.getString(cursor.getColumnIndex("messages"));
        Gson gson = new Gson();
        Type chatType = new TypeToken<List<ResouceType.EMMessageType>>() {
        }.getType();
        List<ResouceType.EMMessageType> msg = gson.fromJson(messages, chatType);
        noteItem.setMessages(msg);
    }

    public static NoteItem initVideoLoader(Cursor cursor){
        NoteItem noteItem= getBaseNoteItem(cursor);
        setVideoLoader(cursor,noteItem);
        return noteItem;
    }

    /**
     * Video is filled exactly like audio, except for its type number 4.
     */
    public static void setVideoLoader(Cursor cursor ,NoteItem noteItem) {
        noteItem.setResource_type(4);
        noteItem.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        noteItem.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
        noteItem.setPath(cursor.getString(cursor.getColumnIndex("path")));
        noteItem.setLength(cursor.getInt(cursor.getColumnIndexOrThrow("length")));
    }

    /**
     * 判断数据库中是否有当天的note记录
     */
    public static boolean isExistNote(Date date) {
        // The window is [local midnight of date, next local midnight), in seconds, using the
        // default time zone. Only the two users' notes whose status is not excluded by
        // baseQueryWhere count toward the result.
        Context ctx = AppData.getContext();
        //使用Calendar类对时间进行选择
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        //利用Calendar类的该方法将calendar的时间 设置到当天的凌晨
        calendar1.set(year1, month1, day1, 0, 0, 0);
        //将凌晨的时间转换成时间戳
        long getStartTimeStamp = calendar1.getTimeInMillis() / 1000;
        // Adding one calendar day carries over into the next month or year. It also follows the
        // local clock on days when the offset changes, so the window is not always 86400 seconds
        // long.
        calendar1.add(Calendar.DAY_OF_MONTH, +1);
        long getEndTimeStamp = calendar1.getTimeInMillis() / 1000;
        // The own id and the other user's id, or the own id again when no partner is stored, fill
        // the two placeholders of baseQueryWhere in this order.
        int me_user_id = PrefereInfo.getInstance(ctx).getMe().getId();
        int her_user_id = PrefereInfo.getInstance(ctx).getOther() != null
                ? PrefereInfo.getInstance(ctx).getOther().getId() : me_user_id;
        String queryWhere = baseQueryWhere;
        // The bounds are added as literal numbers. An event stamped exactly at the start second
        // counts, and one at the next midnight belongs to the next day.
        queryWhere += " AND " + "event_happen_datetime" + ">=" + getStartTimeStamp + " AND " + "event_happen_datetime" + "<" + getEndTimeStamp;
        // Only _id is projected, because nothing but the row count is used. The bounds are in
        // seconds, so this comparison only works if event_happen_datetime is stored in seconds.
        Cursor cursor = ctx.getContentResolver().query(LoveNoteContentProvider.NOTES_CONTENT_URI, new String[]{String.valueOf("_id")}, queryWhere, new String[]{String.valueOf(me_user_id), String.valueOf(her_user_id)}, "event_happen_datetime");
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getCount();
            cursor.close();
        }

        // At least one matching note means the day already has an entry.
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * A two-step lookup: the note row by its _id, then the resource row that its resource_id
     * points to. Only image (2) and multi-image (5) notes produce an item. Other types, a missing
     * note or a missing resource row all return null.
     */
    public static NoteItem getNoteItemById(int item_id, Context context) {
        Cursor cursor = context.getContentResolver().query(LoveNoteContentProvider.NOTES_CONTENT_URI, noteProjection, "_id" + "= ?", new String[]{item_id + ""}, null);
        int resourceId;
        NoteItem noteItem;
        if (cursor != null && cursor.moveToNext()) {
            noteItem = getBaseNoteItem(cursor);
            // resource_type and resource_id are copied out before the note cursor is closed,
            // because the second query needs them.
            noteItem.setResource_type(cursor.getInt(cursor.getColumnIndexOrThrow("resource_type")));
            resourceId = cursor.getInt(cursor.getColumnIndexOrThrow("resource_id"));
            cursor.close();
            switch (noteItem.getResource_type()) {
                case 2:
                    // resource_id is the _id of the row in the image table.
                    Cursor cursamples = context.getContentResolver().query(LoveNoteContentProvider.IMAGES_CONTENT_URI, imageProjection, "_id" + "= ?", new String[]{resourceId + ""}, null);
                    if (cursamples != null && cursamples.moveToNext()) {
                        noteItem.setDescription(cursamples.getString(cursamples.getColumnIndexOrThrow("description")));
                        ImageItem imageItem = new ImageItem();
                        imageItem.setHeight(cursamples.getInt(cursamples.getColumnIndexOrThrow("height")));
                        imageItem.setWidth(cursamples.getInt(cursamples.getColumnIndexOrThrow("width")));
                        imageItem.setHost(cursamples.getString(cursamples.getColumnIndexOrThrow("host")));
                        imageItem.setPath(cursamples.getString(cursamples.getColumnIndexOrThrow("path")));
                        ArrayList<ImageItem> imagItems = new ArrayList<ImageItem>();
                        imagItems.add(imageItem);
                        noteItem.setImages(imagItems);
                        cursamples.close();
                        return noteItem;
                    }
                    // This is reached when the image query returned a cursor with no row. The
                    // cursor is closed here, and the method falls through to return null.
                    if (cursamples != null) {
                        cursamples.close();
                    }
                    break;
                case  5:
                    Gson gson = new Gson();
                    // Decodes the same parallel JSON arrays as setMultiLoader, but reads them
                    // through a separate multi-image cursor. That cursor is closed as soon as the
                    // strings have been copied out, so the cursor is already closed if parsing
                    // throws.
                    Cursor multicursor = context.getContentResolver().query(LoveNoteContentProvider.MULTI_IMAGES_CONTENT_URI, multiImageProjection, "_id" + "= ?", new String[]{resourceId + ""}, null);
                    if (multicursor != null && multicursor.moveToNext()) {
                        noteItem.setResource_type(5);
                        noteItem.setDescription(multicursor.getString(multicursor.getColumnIndexOrThrow("description")));
                        String hosts = multicursor.getString(multicursor.getColumnIndexOrThrow("hosts"));
                        String paths = multicursor.getString(multicursor.getColumnIndexOrThrow("paths"));
                        String widths = multicursor.getString(multicursor.getColumnIndex("widths"));
                        String heights = multicursor.getString(multicursor.getColumnIndex("heights"));
                        multicursor.close();
                        Type intType = new TypeToken<List<Integer>>() {
                        }.getType();
                        Type stringType = new TypeToken<List<String>>() {
                        }.getType();
                        List<Integer> HeightList = gson.fromJson(heights, intType) ;
                        List<Integer> WidthList = gson.fromJson(widths, intType);
                        List<String> HostList = gson.fromJson(hosts, stringType) ;
                        List<String> PathList = gson.fromJson(paths, stringType) ;
                        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                        // The loop count again comes from the paths array. If a sizes, hosts or
                        // widths array is shorter, the loop throws instead of skipping.
                        for (int i = 0; i < PathList.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setHeight(HeightList.get(i));
                            imageItem.setHost( HostList.get(i));
                            imageItem.setPath( PathList.get(i));
                            imageItem.setWidth(WidthList.get(i));
                            imageItems.add(imageItem);
                        }
                        noteItem.setImages(imageItems);
                        return noteItem;
                    }
                    if (multicursor != null) {
                        multicursor.close();
                    }
                    break;
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }


    /**
     * Finds the note whose resource_id equals rs_id and whose resource_type equals rs_type, since
     * each resource table numbers its rows on its own. Only the first matching note row is used.
     */
    public static NoteItem getNoteItemByRSId(int rs_id, int rs_type, Context context) {
        // The resource id and the resource type are matched together, because two resource tables
        // can each hold a row with the same _id.
        Cursor cursor = context.getContentResolver().query(LoveNoteContentProvider.NOTES_CONTENT_URI, noteProjection, "resource_id" + "= ? AND " + "resource_type" + "= ?", new String[]{rs_id + "", rs_type + ""}, null);
        int resourceId;
        NoteItem noteItem;
        if (cursor != null && cursor.moveToNext()) {
            noteItem = getBaseNoteItem(cursor);
            noteItem.setResource_type(cursor.getInt(cursor.getColumnIndexOrThrow("resource_type")));
            resourceId = cursor.getInt(cursor.getColumnIndexOrThrow("resource_id"));
            cursor.close();
            // Types 1, 2 and 5 produce a result; for text (1) the caller sets the content, and
            // everything else returns null.
            switch (noteItem.getResource_type()) {
                // A text note comes back with only its base fields. Here the text body is filled
                // in by the caller, searchNote.
                case 1:
                    return noteItem;
                case 2:
                    // The image branch matches getNoteItemById: one image row becomes a
                    // one-element image list.
                    Cursor cursamples = context.getContentResolver().query(LoveNoteContentProvider.IMAGES_CONTENT_URI, imageProjection, "_id" + "= ?", new String[]{resourceId + ""}, null);
                    if (cursamples != null && cursamples.moveToNext()) {
                        noteItem.setDescription(cursamples.getString(cursamples.getColumnIndexOrThrow("description")));
                        ImageItem imageItem = new ImageItem();
                        imageItem.setHeight(cursamples.getInt(cursamples.getColumnIndexOrThrow("height")));
                        imageItem.setWidth(cursamples.getInt(cursamples.getColumnIndexOrThrow("width")));
                        imageItem.setHost(cursamples.getString(cursamples.getColumnIndexOrThrow("host")));
                        imageItem.setPath(cursamples.getString(cursamples.getColumnIndexOrThrow("path")));
                        ArrayList<ImageItem> imagItems = new ArrayList<ImageItem>();
                        imagItems.add(imageItem);
                        noteItem.setImages(imagItems);
                        cursamples.close();
                        return noteItem;
                    }
                    if (cursamples != null) {
                        cursamples.close();
                    }
                    break;
                case  5:
                    Gson gson = new Gson();
                    // The multi-image branch matches getNoteItemById and closes its cursor before
                    // the JSON is parsed.
                    Cursor multicursor = context.getContentResolver().query(LoveNoteContentProvider.MULTI_IMAGES_CONTENT_URI, multiImageProjection, "_id" + "= ?", new String[]{resourceId + ""}, null);
                    if (multicursor != null && multicursor.moveToNext()) {
                        noteItem.setResource_type(5);
                        noteItem.setDescription(multicursor.getString(multicursor.getColumnIndexOrThrow("description")));
                        String hosts = multicursor.getString(multicursor.getColumnIndexOrThrow("hosts"));
                        String paths = multicursor.getString(multicursor.getColumnIndexOrThrow("paths"));
                        String widths = multicursor.getString(multicursor.getColumnIndex("widths"));
                        String heights = multicursor.getString(multicursor.getColumnIndex("heights"));
                        multicursor.close();
                        Type intType = new TypeToken<List<Integer>>() {
                        }.getType();
                        Type stringType = new TypeToken<List<String>>() {
                        }.getType();
                        List<Integer> HeightList = gson.fromJson(heights, intType) ;
                        List<Integer> WidthList = gson.fromJson(widths, intType);
                        List<String> HostList = gson.fromJson(hosts, stringType) ;
                        List<String> PathList = gson.fromJson(paths, stringType) ;
                        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                        for (int i = 0; i < PathList.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.setHeight(HeightList.get(i));
                            imageItem.setHost( HostList.get(i));
                            imageItem.setPath( PathList.get(i));
                            imageItem.setWidth(WidthList.get(i));
                            imageItems.add(imageItem);
                        }
                        noteItem.setImages(imageItems);
                        return noteItem;
                    }
                    if (multicursor != null) {
                        multicursor.close();
                    }
                    break;
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return null;
    }


    /**
     * Returns null, not an empty list, when StringUtil.isNull reports the search term. Otherwise
     * it returns a possibly empty list of ActivityItem built from text notes of the two given
     * users.
     */
    public static ArrayList<ActivityItem> searchNote(Context context,String search,int me_user_id,int her_user_id) {
        if (StringUtil.isNull(search)) {
            return null;
        } else {

            String[] projection = {"_id", "content"};
            // The term is wrapped in % on both sides, so it matches anywhere in content. A % or _
            // typed in the term also acts as a LIKE wildcard, because it is not escaped.
            String selection = "content" + "  LIKE ? ";
            String[] selectionArgs = {"%" + search  + "%"};
            // Rows come back newest first, judged by SQLite's date() applied to
            // last_update_timestamp.
            String order = "date(" + "last_update_timestamp" + ") DESC";
            PrefereInfo.getInstance(context).getUserId();
            Cursor cursor = context.getContentResolver().query(LoveNoteContentProvider.TEXTS_CONTENT_URI, projection, selection, selectionArgs, order);
            ArrayList<ActivityItem> itemList = new ArrayList<ActivityItem>();
            // Each matching text row costs one more notes query, through getNoteItemByRSId with
            // type 1.
            while (cursor.moveToNext()) {
                int rs_id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                NoteItem noteItem = getNoteItemByRSId(rs_id, 1, context);
                // The texts query has no owner condition, so rows that belong to other users are
                // dropped here. A text with no matching note row is also dropped, because the
                // lookup returns null.
                if(noteItem!=null && (noteItem.getOwner_user_id() == me_user_id || noteItem.getOwner_user_id() == her_user_id)){
                    // The content comes from the text row, because the type 1 lookup leaves it
                    // unset. It must be set before toActivityItem copies the note.
                    noteItem.setContent(content);
                    itemList.add(noteItem.toActivityItem());
                }
            }
            cursor.close();
            return itemList;
        }

    }

}
