/*
 * Static helpers that read and update the message, notice and broadcast tables through the content
 * resolver. Lookups fetch only the single highest create_timestamp or mongo_id and give 0 when no
 * row is found. Updates set is_read to 1 on rows matched by mongo_id. Most helpers take their
 * context from AppData rather than a parameter, so the app context must be set before they run.
 */
package com.dratevan.dev.persistence.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.dao.AiyaBroadcastTable;
import com.dratevan.dev.persistence.dao.AiyaMessageTable;
import com.dratevan.dev.persistence.dao.AiyaNoticesTable;
import com.dratevan.dev.persistence.provider.DataProvider;
import com.dratevan.dev.persistence.type.AiyaMessageNoticeType;
import com.dratevan.dev.ui.adapter.modular.AiyaNoticeItem;
import com.dratevan.dev.util.MyLog;

/**
 * 消息操作工具类
 */
public class MessageDateUtil {
	/**
	 * Returns the newest create_timestamp in the message table, or 0 when the context is null, the
	 * query returns no cursor, or the table is empty.
	 */
	public static long getMaxCreateTimeStamp(Context context) {
		long creatTimeStamp = 0;
		if (null == context) {
			return creatTimeStamp;
		}
		// The LIMIT clause is appended to the sort-order string; either way only the first row of
		// the descending order is read.
		Cursor cursor = context.getContentResolver().query(AiyaMessageTable.CONTENT_URI,
				new String[] {"create_timestamp"},
				null, null, "create_timestamp DESC" + " LIMIT 1");
		if (cursor != null) {
			if (cursor.moveToNext()) { //create_timestamp
				creatTimeStamp = cursor.getLong(cursor
						.getColumnIndexOrThrow("create_timestamp"));
			}
			cursor.close();
		}
		return creatTimeStamp;
	}

	/**
	 * 通过mongoId更新这条消息为已读
	 * @param context
	 * @param mongoId
	 */
	public static void updateMessageRead(Context context, int mongoId) {
		if (null == context) return;
		ContentValues cv = new ContentValues();
		cv.put("is_read", 1);
		// The int id is bound as text, e.g. 42 becomes "42"; if no row matches, nothing changes.
		context.getContentResolver().update(AiyaMessageTable.CONTENT_URI, cv,
				"mongo_id = ?",
				new String[] {"" + mongoId});
	}

	/**
	 * 得到Aiya系统消息表中最大id
	 * @return
	 */
	public static int getMaxAiyaNoticeId() {
		// Highest mongo_id in the notices table, found by sorting descending and reading the first
		// row; stays 0 when the table is empty.
		int mongoId = 0;
		Cursor cursor = AppData.getContext().getContentResolver()
				.query(DataProvider.NOTICES_CONTNET_URI, new String[]{"mongo_id"},
						null, null, "mongo_id DESC" + " LIMIT 1");
		if (cursor.moveToNext()) {
			mongoId = cursor.getInt(cursor.getColumnIndexOrThrow("mongo_id"));
		}
		cursor.close();
		return mongoId;
	}

	/**
	 * 得到Aiya系统广播表中最大id
	 * @return
	 */
	public static int getMaxAiyaBroadcastId() {
		// Same lookup as for notices, run against the broadcast table; 0 when it is empty.
		int mongoId = 0;
		Cursor cursor = AppData.getContext().getContentResolver()
				.query(DataProvider.BROADCAST_CONTNET_URI, new String[]{"mongo_id"},
						null, null, "mongo_id DESC" + " LIMIT 1");
		if (cursor.moveToNext()) {
			mongoId = cursor.getInt(cursor.getColumnIndexOrThrow("mongo_id"));
		}
		cursor.close();
		return mongoId;
	}

	/**
	 * Marks the item read: type 1 updates the broadcast table, type 2 updates the notices table,
	 * and any other type writes nothing.
	 */
	public static void upodateAiyaSysItem(AiyaNoticeItem item) {
		MyLog.e(String.valueOf(item));
		Context context = AppData.getContext();
		ContentValues cv = new ContentValues();
		if (item.getType() == 1) {
			cv.put("is_read", 1);
			context.getContentResolver().update(AiyaBroadcastTable.CONTENT_URI, cv,
					"mongo_id = ?",
					new String[] {Integer.toString(item.getId())});
		} else if (item.getType() == 2) {
			cv.put("is_read", 1);
			context.getContentResolver().update(AiyaNoticesTable.CONTENT_URI, cv,
					"mongo_id = ?",
					new String[] {Integer.toString(item.getId())});
		}
	}

	/**
	 * Same routing as the overload above, but the row is matched by getMongoId instead of getId.
	 */
	public static void upodateAiyaSysItem(AiyaMessageNoticeType item) {
		MyLog.e(String.valueOf(item));
		Context context = AppData.getContext();
		ContentValues cv = new ContentValues();
		if (item.getType() == 1) {
			cv.put("is_read", 1);
			context.getContentResolver().update(AiyaBroadcastTable.CONTENT_URI, cv,
					"mongo_id = ?",
					new String[] {Integer.toString(item.getMongoId())});
		} else if (item.getType() == 2) {
			cv.put("is_read", 1);
			context.getContentResolver().update(AiyaNoticesTable.CONTENT_URI, cv,
					"mongo_id = ?",
					new String[] {Integer.toString(item.getMongoId())});
		}
	}

}
