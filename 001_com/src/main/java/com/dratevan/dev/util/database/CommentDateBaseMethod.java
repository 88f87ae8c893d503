/*
 * Static helpers for the comments table behind COMMENTS_CONTENT_URI, plus one update of a note's
 * comment count in the notes table. Insert returns the new row id parsed from the provider's URI,
 * and queryCommentCursor turns rows into ReplyItems via CommentsType.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.CommentsType;
import com.dratevan.dev.ui.adapter.modular.ReplyItem;

import java.util.ArrayList;

/**
 * 	对本地数据库（评论）的操作
 */
public class CommentDateBaseMethod {

	private static final String TAG="CommentDateBase";
	/**
	 * 将上次评论的时间戳查出来
	 */
	public static long querMaxCreateimeStamp(Context context,int noteId){
        // Finds the largest last_update_timestamp among comments on the given note by sorting
        // descending with LIMIT 1. Returns 0 when there are none, and closes the cursor on both
        // branches.
        String[] projection =new String[]{"last_update_timestamp" };
		String selection="comment_to_note_id"+" = ?";
        Cursor cursor = context.getContentResolver().query(LoveNoteContentProvider.COMMENTS_CONTENT_URI, projection, selection,
                new String[]{noteId+""} ,"last_update_timestamp" + " DESC LIMIT 1");
        long timestamp=0;
        if(cursor!= null && cursor.moveToNext()){
            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("last_update_timestamp"));
            cursor.close();
        }else{
			if(cursor!=null){
				cursor.close();
			}

		}

        return timestamp;
	}

	/**
	 *	返回Cursor对应的arraList
	 * @param cursor
	 */
	public static ArrayList<ReplyItem>  queryCommentCursor(Cursor cursor){
		// The cursor must be non-null; it is read from its current position and not closed here.
		ArrayList<ReplyItem> list = new ArrayList<ReplyItem>();
		CommentsType commentsType;
		while(cursor.moveToNext()){
			commentsType = new CommentsType();
			commentsType.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
			commentsType.setOwner_user_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
			commentsType.setLast_update_timestamp(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_timestamp")));
			// No separate creation time is read from the row, so create_timestamp is set equal to
			// last_update_timestamp.
			commentsType.setCreate_timestamp(commentsType.getLast_update_timestamp());
			commentsType.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			commentsType.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
			list.add(commentsType.toReplyItem());
		}
		return list;
	}

    public static int insertComment(Context context, ContentValues values) {
        // A null context skips the insert and returns -1, as does a null URI or an empty id
        // segment.
        if (context != null) {
            Uri uri = context.getContentResolver().insert(LoveNoteContentProvider.COMMENTS_CONTENT_URI, values);
            if (uri != null) {
                String s = uri.getPathSegments().get(1);
                if (!TextUtils.isEmpty(s)) {
                    return Integer.parseInt(s);
                } else {
                    Log.e(TAG, "insert comments failure!");
                }
            }
        }

        return -1;
    }


    public static void deleteComment(Context context, int comment_id) {
        if (context != null) {
            context.getContentResolver().delete(LoveNoteContentProvider.COMMENTS_CONTENT_URI, "_id"
                    + "=?", new String[]{comment_id + ""});
        }
    }

    /**
     * 	更新commentsCount
     * 	@param context
     * 	@param comments_count
     */
    public static int updateNoteComment(Context context, int comments_count, int noteId){
        ContentValues values = new ContentValues();
        values.put("comments_count", comments_count);

        // Writes to the notes table, not comments: sets comments_count on the note with this _id
        // and returns the number of rows changed.
        int update_count = context.getContentResolver().update(LoveNoteContentProvider.NOTES_CONTENT_URI, values, "_id" + "= ?", new String[]{noteId + ""});
        return update_count;
    }
}
