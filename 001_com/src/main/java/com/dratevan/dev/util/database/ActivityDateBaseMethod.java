/*
 * Static helpers that read and write the activity table through the content provider at
 * ACTIVITYS_CONTENT_URI. Each row keeps an activity as JSON in _json plus a separate
 * comments_count column. queryActivityCursor parses the JSON with Gson and overlays the column's
 * count before converting to ActivityItem. Deletes and the timestamp lookup are limited to the
 * owner_lover_id taken from PrefereInfo, and inserts return the new row id read from the returned
 * URI.
 */
package com.dratevan.dev.util.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.ActivityType;
import com.dratevan.dev.ui.adapter.modular.ActivityItem;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;

import java.util.ArrayList;

/**
 * 	对本地数据库（动态）的操作
 */
public class ActivityDateBaseMethod {

	/**
	 * 返回Cursor对应的ArrayList<ActivityItem>
	 */
	public  static ArrayList<ActivityItem> queryActivityCursor(Cursor cursor){

		// Returns an empty list for a null cursor. The cursor is read from its current position
		// and left open for the caller to close.
		ArrayList<ActivityItem> activityItems = new ArrayList<ActivityItem>();
		Gson gson = new Gson();

        if(cursor != null){
            while (cursor.moveToNext()) {

                String activityTypeString = cursor.getString(cursor.getColumnIndexOrThrow("_json"));

                int commentsCount = cursor.getInt(cursor.getColumnIndexOrThrow("comments_count"));

                // The count column is copied over the JSON's value because
                // updateActivityCommentsCount changes only that column, leaving the stored JSON
                // stale. Activities without content get no count.
                ActivityType activityType = gson.fromJson(activityTypeString, ActivityType.class);
                if (activityType.getActivityContent() != null) {
                    activityType.getActivityContent().setComments_count(commentsCount);
                }
                ActivityItem item = activityType.converToActivityItem();
                // Rows whose conversion yields null are skipped, so the list can be shorter than
                // the cursor.
                if(item!=null){
                    activityItems.add(item);
                }


            }
        }


        return activityItems;
	}


    /**
     * 	删除所有Activity
     * 	@param context
     */
    public static void deleteActivitys(Context context){
        PrefereInfo prefereInfo = PrefereInfo.getInstance(context);
        int selfId = prefereInfo.getLoverId();
        // Removes only rows whose owner_lover_id equals the lover id stored in PrefereInfo; the id
        // is passed as a string selection argument.
        context.getContentResolver().delete(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI,"owner_lover_id" + "= ?" , new String[]{selfId+""});

    }


    /**
     * 更新动态的评论数量
     *
     * @param comments_count
     */
    public static int updateActivityCommentsCount(int comments_count, int activityId, Context mContext) {
        ContentValues values = new ContentValues();
        values.put("comments_count", comments_count);

        // Changes only the comments_count column of the row with this _id and returns how many
        // rows changed, 0 when no row matches.
        int update_count = mContext.getContentResolver().update(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI, values, "_id" + "= ?", new String[]{activityId + ""});
        return update_count;

    }

    public static int deleteActivityCommentsCount(int activityId, Context mContext) {
        // Deletes the whole activity row with this _id, not just its count, and returns the number
        // of rows removed.
        int delete_count = mContext.getContentResolver().delete(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI, "_id" + "= ?", new String[]{activityId + ""});

        return delete_count;
    }

	/**
	 * 插入单条数据
	 *  包括《动态》
	 */
	public static  int insertActivityTable(Context mContext,ContentValues values){
		Uri uri = mContext.getContentResolver().insert(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI, values);
		if(uri!=null){
			// The provider's returned URI carries the new row id as its second path segment. -1 is
			// returned when insert gives null or that segment is empty.
			String s = uri.getPathSegments().get(1);
			if (!TextUtils.isEmpty(s)) {
				MyLog.w("insert success! the id is +" + s);
				return Integer.parseInt(s);
			} else {
				MyLog.w("insert failure!");
			}
		}


		return -1;
	}


    /**
     *  获取 Activity 主键的最大值
     */
    public static int getMaxActivityId() {
        int activityId = 0;
        ContentResolver cr = AppData.getContext().getContentResolver();
        // Sorting by _id descending, with LIMIT 1 appended to the sort order, returns only the row
        // with the highest id. 0 is returned when the table is empty.
        Cursor cursor = cr.query(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI,
                new String[]{"_id"}, null, null, "_id" + " DESC" + " LIMIT 1");
        if (cursor != null && cursor.moveToNext()) {
            activityId = cursor.getInt(cursor.getColumnIndex("_id"));
        }

        if (cursor != null) {
            cursor.close();
        }

        return activityId;
    }

	/**
	 *	查询数据库中最新时间戳（不一定是最大的）
	 *  包括《动态》
	 * @param mContext
	 */
	public static long getMaxCreateTimeStamp(Context mContext) {
		// Reads the create timestamp from the JSON of the current lover's row with the highest
		// _id. That row is the newest inserted, not necessarily the one with the largest
		// timestamp. The result is 0 when no row exists.
		long max_create_timestamp=0;
		String[] projection=new String[]{"_id","_json"};

        PrefereInfo prefereInfo = PrefereInfo.getInstance(mContext);
        String selection = "owner_lover_id" + "=?";
        int loveId = prefereInfo.getmLover().getId();
		Cursor cursor=mContext.getContentResolver().query(LoveNoteContentProvider.ACTIVITYS_CONTENT_URI, projection, selection, new String[]{""+loveId},"_id"+" DESC LIMIT 1");

        if(cursor !=null && cursor.moveToNext()){
            String json = cursor.getString(cursor.getColumnIndexOrThrow("_json"));
            Gson gson = new Gson();
            ActivityType activityType = gson.fromJson(json,ActivityType.class);
            max_create_timestamp = activityType.getCreate_timestamp();
        }

        if (cursor != null) {
            cursor.close();
        }

		return max_create_timestamp;
	}







}
