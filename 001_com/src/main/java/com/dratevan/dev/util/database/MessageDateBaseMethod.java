/*
 * Converts rows of the messages, system-notice and notify tables, reached through
 * LoveNoteContentProvider, into NotifyItem or NotifyType objects. It also writes read flags,
 * inserts and deletions back to those tables. Each row keeps its payload as JSON in a "_json"
 * column, which Gson turns into MessageType, MessageType.SysNoticeType or NotifyType; "is_read"
 * and "_id" come from their own columns. Methods that take a Cursor read a query the caller ran,
 * and most leave closing it to the caller; querySystemMessageCursor and getLastSysNoticeCursor
 * close it after reading a row. Methods that run their own query close that cursor before
 * returning.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.MessageType;
import com.dratevan.dev.persistence.type.NotifyType;
import com.dratevan.dev.ui.adapter.modular.NotifyItem;
import com.dratevan.dev.util.PrefereInfo;

import java.util.ArrayList;

public class MessageDateBaseMethod {

    private static final String TAG = "MessageDateBase";

    /**
     * A null cursor gives an empty list. Otherwise there is one item per row in cursor order, with
     * the item built by MessageType.converToNotifyItem and the read flag taken from the row. The
     * cursor is left open.
     */
    public static  ArrayList<NotifyItem> queryMessageCursor(Cursor cursor){
        ArrayList<NotifyItem> items = new ArrayList<NotifyItem>();

        Gson gson = new Gson();
        if(cursor!=null){
            while (cursor.moveToNext()) {
                String messagetypeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                MessageType messageType = gson.fromJson(messagetypeString, MessageType.class);
                NotifyItem notifyItem = messageType.converToNotifyItem();
                notifyItem.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
                items.add(notifyItem);
            }
        }
        return items;
    }

    /**
     * Reads only the next row and returns null when there is none. The item gets type 10, and its
     * content comes from getStringNotifyItem. Unlike queryMessageCursor, this method does not
     * check for a null cursor.
     */
    public static  NotifyItem queryNotifyBirthCursor(Cursor cursor){

        NotifyItem notifyItem = null ;

        Gson gson = new Gson();
            if (cursor.moveToNext()) {
                String notifyString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                NotifyType notifyType = gson.fromJson(notifyString, NotifyType.class);
                notifyItem = new NotifyItem();
                notifyItem.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
                notifyItem.setUrl(notifyType.getUrl());
                notifyItem.setContent(getStringNotifyItem(notifyType));
                notifyItem.setType(10);
                notifyItem.setNotifyTime(notifyType.getStart_timestamp());
                notifyItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));

            }

        return notifyItem;
    }

    /**
     * Only type 1 notifications with notify_id 3 or 4 get built text: id 3 gives a reminder that
     * the partner's birthday is three days away, and id 4 a birthday-today greeting. Both name the
     * partner using the name from PrefereInfo. Every other id or type keeps the stored msg.
     */
    private final static String getStringNotifyItem(NotifyType notifyType){
        String msg = notifyType.getMsg();
            if(notifyType.getType() == 1){
                String ta = PrefereInfo.getInstance(AppData.getContext()).getOtherName();
                if(notifyType.getNotify_id()==3) {
                    msg = "距离" + ta + "的生日还有三天，别忘了准备惊喜哦";
                }else if(notifyType.getNotify_id()==4){
                    msg = "今天是"+ ta + "的生日，赶快庆祝一下吧！";
                }
                return msg;
            }


       return msg;
    }

    /**
     * Same mapping as queryNotifyBirthCursor(Cursor), but for every row, with item type 4 and the
     * notify type copied across; no rows gives an empty list.
     */
    public static  ArrayList<NotifyItem> queryNotifyBirthCursors(Cursor cursor){

        NotifyItem notifyItem = null ;
        Gson gson = new Gson();
        ArrayList<NotifyItem> items = new ArrayList<NotifyItem>();

            while (cursor.moveToNext()) {
                String notifyString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                NotifyType notifyType = gson.fromJson(notifyString, NotifyType.class);
                notifyItem = new NotifyItem();
                notifyItem.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
                notifyItem.setUrl(notifyType.getUrl());
                notifyItem.setContent(getStringNotifyItem(notifyType));
                notifyItem.setType(4);
                notifyItem.setNotifyTime(notifyType.getStart_timestamp());
                notifyItem.setNotifyType(notifyType.getType());
                notifyItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                items.add(notifyItem);
            }

        return items;
    }


    /**
     * Builds a fixed "系统通知" (system notice) item from the first row alone. Its description is the
     * passed message and its time is the message's create_timestamp. The cursor is closed only
     * when a row was found.
     */
    public static  NotifyItem querySystemMessageCursor(Cursor cursor,String message){
        NotifyItem item = null ;
        Gson gson = new Gson();
        if(cursor!=null && cursor.moveToNext()){
            String messagetypeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
            MessageType messageType = gson.fromJson(messagetypeString, MessageType.class);
            item = new NotifyItem();
            item.setContent("系统通知");
            item.setDescription(message);
            item.setNotifyTime(messageType.getCreate_timestamp());
            item.setType(10);
            item.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
            cursor.close();
        }
        return item;
    }

    /**
     * Upsert keyed on notify_id plus type: when getNotifyId finds a row, that row is overwritten
     * with toContentValue; otherwise a new row is inserted. A null argument does nothing.
     */
    public static void insertNotifyBirthCursor(NotifyType notifyType){
        if (notifyType!=null){
            int id = 0;
            Context context = AppData.getContext();
            id = getNotifyId(notifyType.getNotify_id(),notifyType.getType());
            // 0 stands for no matching row, as returned by getNotifyId.
            if(id!=0){
                context.getContentResolver().update(LoveNoteContentProvider.NOTIFY_CONTENT_URI,notifyType.toContentValue(),"_id = ?", new String[]{String.valueOf(id)});
            }else{
                context.getContentResolver().insert(LoveNoteContentProvider.NOTIFY_CONTENT_URI,notifyType.toContentValue());
            }

        }
    }

    /**
     * Returns the _id of the first row matching both values, or 0 when none matches.
     */
    public static int getNotifyId(int notifyId,int notifyType){
        int id = 0;
        Context context = AppData.getContext();
        String[] projection = new String[] {"_id"};
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.NOTIFY_CONTENT_URI, projection, "notify_id= ? AND notify_type = ?", new String[]{String.valueOf(notifyId),String.valueOf(notifyType)} , null);
        if (cursor.moveToNext()){
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    public static  ArrayList<NotifyType> queryNotifyBirthCursor(){
        Context mContext = AppData.getContext();
        // A null projection asks for all columns, which the loop needs for "_json" and "is_read".
        String[] projection = null ;
        ArrayList<NotifyType> result = new ArrayList<NotifyType>(4);
        Gson gson = new Gson();
        NotifyType notifyType;
        int userId =  PrefereInfo.getInstance(mContext).getUserId();
        String selection = "user_id = ?  AND notify_id = ? AND notify_type = 1" ;

            // one entry per notify id 1..4, an empty NotifyType when none is stored
            for(int i = 1 ; i <= 4 ; i++ ) {
                // The query also restricts rows to the current user and notify type 1. Slot i - 1
                // of the result holds notify id i, so index 0 holds id 1 and index 3 holds id 4.
                Cursor cursor = mContext.getContentResolver()
                        .query(LoveNoteContentProvider.NOTIFY_CONTENT_URI, projection, selection, new String[]{String.valueOf(userId), String.valueOf(i)}, null);
                notifyType = new NotifyType();
                if (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                    // The empty NotifyType made above is replaced by the parsed one, with the
                    // row's read flag, only when a row exists.
                    notifyType = gson.fromJson(json, NotifyType.class);
                    int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
                    notifyType.setIsRead(isRead);
                }
                cursor.close();
                result.add(notifyType);
            }

        return result;
    }





    /**
     * Takes the first row and lets MessageType.converToMsgNotifyItem build the item from the
     * passed message, then adds the read flag. A null cursor or no row gives null, and the cursor
     * stays open.
     */
    public static  NotifyItem querySystemMessageInCursor(Cursor cursor,String message){
        NotifyItem item = null ;

        Gson gson = new Gson();
        if(cursor!=null && cursor.moveToNext()){
            String messagetypeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
            MessageType messageType = gson.fromJson(messagetypeString, MessageType.class);
            item = messageType.converToMsgNotifyItem(message);
            item.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
        }
        return item;
    }


    /**
     * System-notice counterpart of queryMessageCursor: each row's JSON becomes a
     * MessageType.SysNoticeType and then a NotifyItem. A null cursor gives an empty list.
     */
    public static ArrayList<NotifyItem> querySysNoticeCursor(Cursor cursor){
        ArrayList<NotifyItem> items = new ArrayList<NotifyItem>();
        Gson gson = new Gson();
        if(cursor!=null){
            while(cursor.moveToNext()) {
                String sysNoticeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
                MessageType.SysNoticeType sysNoticeType = gson.fromJson(sysNoticeString, MessageType.SysNoticeType.class);
                NotifyItem notifyItem = sysNoticeType.converToNotifyItem();
                notifyItem.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
                items.add(notifyItem);
            }
        }
        return items;
    }

    /*
    *   删除已过期的系统通知
    * */
    public static void deleteOverDueSysNotice(Context mContext){
        // expires is compared in seconds, so the current milliseconds are divided by 1000. The
        // test is strict: with now = 1000, a notice expiring at 999 is deleted and one expiring at
        // 1000 is kept.
        long now = System.currentTimeMillis()/1000;
        mContext.getContentResolver().delete(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, "expires< ?", new String[]{""+now});
    }


    /***
     * 返回mesaage表中最大的时间戳
     */
    public static long getMaxCreateTimeStampCursor(Context context){
            long maxCreateTimeStamp = 0;
            int userId = PrefereInfo.getInstance(context).getMe().getId();
            String[] projection = new String[] {"create_timestamp"};
            // The sort string carries LIMIT 1, so only the newest message addressed to the current
            // user comes back. No rows or a null cursor gives 0.
            Cursor cursor = context.getContentResolver()
                    .query(LoveNoteContentProvider.MESSAGES_CONTENT_URI, projection, "msg_to_user_id= ?", new String[]{""+userId}, "create_timestamp DESC LIMIT 1");
            if(cursor!=null && cursor.moveToNext()){
                maxCreateTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("create_timestamp"));
            }
            if(cursor!=null){
                cursor.close();
            }
        return maxCreateTimeStamp;
    }

    public static long getSysMaxCreateTimeStampCursor(Context context){
        long maxCreateTimeStamp = 0;
        String[] projection = new String[] {"create_timestamp"};
        // Same as getMaxCreateTimeStampCursor, but over all system notices with no user filter.
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, projection, null, null, "create_timestamp DESC LIMIT 1");
        if(cursor!=null && cursor.moveToNext()){
            maxCreateTimeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("create_timestamp"));
        }
        if(cursor!=null){
            cursor.close();
        }
        return maxCreateTimeStamp;
    }


    public static void updateSysNoticeRead(Context context,int id){
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read",1);
        context.getContentResolver().update(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI,contentValues,"_id = ?", new String[]{""+id});

    }

    /**
     * Same as updateSysNoticeRead but for the notify table, using the application context instead
     * of a passed one.
     */
    public static void  updateNotifyRead(int id){
        Context context = AppData.getContext();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read", 1);
        context.getContentResolver().update(LoveNoteContentProvider.NOTIFY_CONTENT_URI, contentValues, "_id = ?", new String[]{""+id});
    }

    public static void  updateAllRead(Context context){

        // The notify table's start and expire timestamps are compared in seconds, hence the
        // division by 1000.
        long time = System.currentTimeMillis() / 1000;

        //消息表
        int userId = PrefereInfo.getInstance(context).getUserId();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read",1);
        // Only unread messages addressed to the current user are changed.
        context.getContentResolver().update(LoveNoteContentProvider.MESSAGES_CONTENT_URI,contentValues,"is_read = 0 AND msg_to_user_id = ?", new String[]{String.valueOf(userId)});
        //系统通知表
        contentValues.clear();
        contentValues.put("is_read",1);
        // All unread system notices are marked read, with no user filter.
        context.getContentResolver().update(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI,contentValues,"is_read = ?", new String[]{"0"});
        // The values are cleared and set again before each update so that one ContentValues object
        // can be reused.
        contentValues.clear();
        contentValues.put("is_read", 1);
        // Only this user's notify rows that are active right now are marked: start_timestamp <
        // time < expire_timestamp, both strict, with time written into the selection as a number.
        context.getContentResolver().update(LoveNoteContentProvider.NOTIFY_CONTENT_URI, contentValues, "user_id= ? AND is_read= 0 AND start_timestamp < " + time + " AND expire_timestamp > " + time, new String[]{String.valueOf(userId)});
    }


    public static void  updateMessageRead(Context context,int toContentId){

        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read",1);
        // Every message that points to this to_content_id is marked read, however many there are.
        context.getContentResolver().update(LoveNoteContentProvider.MESSAGES_CONTENT_URI, contentValues, "to_content_id = ?", new String[]{"" + toContentId});
    }
    /**
     * Builds a "系统通知" item from the first row, with the notice content as description and its
     * create time as notify time. A null cursor or no row gives null, and the cursor is closed
     * only after a row was read.
     */
    public static NotifyItem getLastSysNoticeCursor(Cursor cursor){
        NotifyItem item = null;
        if(cursor!=null && cursor.moveToNext()){
            Gson gson = new Gson();
            item = new NotifyItem();
            String sysNoticeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
            MessageType.SysNoticeType sysNoticeType = gson.fromJson(sysNoticeString, MessageType.SysNoticeType.class);
            item.setContent("系统通知");
            item.setDescription(sysNoticeType.getContent());
            item.setNotifyTime(sysNoticeType.getCreate_timestamp());
            item.setType(10);
            item.setIsRead(cursor.getInt(cursor.getColumnIndexOrThrow("is_read")));
            cursor.close();
        }
        return item;
    }

    public static int insertMessageTable(Context context,ContentValues contentValues){

        int id = -1 ;
        // Returns -1 when the provider gives back no Uri.
        Uri uri = context.getContentResolver().insert(LoveNoteContentProvider.MESSAGES_CONTENT_URI, contentValues);
        if(uri!=null) {
            // The new row's id is read from the second path segment of the returned Uri. For a
            // path /x/42 the segments are "x" and "42", giving 42. A Uri with fewer than two
            // segments makes get(1) throw.
            String idString = uri.getPathSegments().get(1);
            if(TextUtils.isEmpty(idString)) {
                Log.e(TAG, "insert message failure!");
            }else{
                Log.i(TAG, "insert message success! the id is " + idString);
                id = Integer.parseInt(idString);
            }
        }
        return id;

    }

    /**
     * Finds the highest _id in the system-notice table through a descending sort limited to one
     * row. Returns 0 when the table is empty or the cursor is null.
     */
    public static int getMaxSysNotice(Context context){
        int id = 0;
        String[] projection = new String[] {"_id"};
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, projection, null, null, "_id DESC LIMIT 1");
        if(cursor!=null && cursor.moveToNext()){
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        if(cursor!=null){
            cursor.close();
        }
        return id;
    }

    /**
     * Same as getMaxSysNotice, but for the messages table.
     */
    public static int getMaxMessage(Context context){
        int id = 0;
        String[] projection = new String[] {"_id"};
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.MESSAGES_CONTENT_URI, projection, null, null, "_id DESC LIMIT 1");
        if(cursor!=null && cursor.moveToNext()){
            id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        if(cursor!=null){
            cursor.close();
        }
        return id;
    }


    public static int insertSysNoticeTable(Context context,ContentValues contentValues){

        int id = -1;
        // Same id handling as insertMessageTable: -1 when no Uri is returned, otherwise the second
        // path segment parsed as an int.
        Uri uri = context.getContentResolver().insert(LoveNoteContentProvider.SYS_NOTICES_CONTENT_URI, contentValues);
        if(uri!=null) {
            String idString = uri.getPathSegments().get(1);
            if(TextUtils.isEmpty(idString)) {
                Log.e(TAG, "insert sysnotice failure!");
            }else{
                Log.i(TAG, "insert sysnotice success! the id is " + idString);
                id = Integer.parseInt(idString);
            }
        }
        return id;
    }

}
