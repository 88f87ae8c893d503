/*
 * Static helpers that insert into and read the lover table behind LOVERS_CONTENT_URI; reads are
 * limited to the lover id held in PrefereInfo.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.util.PrefereInfo;

public class LoverDateBaseMethod {
	private static final String TAG="LoveDateBaseUtiMehod";


	/**
	 * 插入lover表
	 * @param values
	 */
	public static int insertLoverTable(ContentValues values,Context mContext){


		// Returns the id parsed from the second path segment of the returned URI, or -1 when
		// insert returns null or that segment is empty.
		Uri uri = mContext.getContentResolver().insert(LoveNoteContentProvider.LOVERS_CONTENT_URI, values);
		if(uri!=null){
			String s = uri.getPathSegments().get(1);
			if (!TextUtils.isEmpty(s)) {
				Log.i(TAG, "insert lover success! the id is " +s);
				return Integer.parseInt(s);
			} else {
				Log.e(TAG, "insert failure!");
			}
		}

		return -1;
	}


	/**
	 * 返回Lover信息
	 */
	public static LoverType queryLover(Context context){
		String[] projection =new String[]{"*" };
		PrefereInfo prefereInfo = PrefereInfo.getInstance(context);
        int loveId = prefereInfo.getmLover().getId();
        String selection="_id"+"= ?";
        // Selects the row whose _id equals the current lover id. Only the first row is copied, and
        // when none matches, the returned LoverType is freshly constructed with no fields set from
        // the table.
        Cursor cursor = context.getContentResolver().query(LoveNoteContentProvider.LOVERS_CONTENT_URI, projection, selection, new String[]{loveId+""},null);
        LoverType type =new LoverType();

        try {
        if(cursor!=null && cursor.moveToNext()){
        	type.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        	type.setCreate_timestamp(cursor.getLong(cursor.getColumnIndexOrThrow("create_timestamp")));
        	type.setFell_in_love_date(cursor.getString(cursor.getColumnIndexOrThrow("fell_in_love_day")));
            type.setFemail_user_id(cursor.getInt(cursor.getColumnIndexOrThrow("female_user_id")));
            // The male user id comes from the user_id column.
            type.setMale_user_id(cursor.getInt(cursor.getColumnIndex("user_id")));
            type.setUpdate_count(cursor.getInt(cursor.getColumnIndexOrThrow("update_count")));
            type.setLast_update_timestamp(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_timestamp")));

        }
        } finally {
        	// The finally block closes the cursor even if a column lookup throws.
        	if(cursor!=null){
        		cursor.close();
        	}
        }
		return type;
	}





}
