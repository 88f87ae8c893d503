/*
 * Static helpers for the user, my-post and top_post tables. The first three go through
 * DataProvider's content URIs, while updateDefalutBannerId works on an open SQLiteDatabase
 * directly.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.provider.DataProvider;

public class AiyaDateBaseMethod {
    public static void insertAiyaUser(AiyaUser aiyaUser) {
        AppData.getContext().getContentResolver().insert(DataProvider.USER_CONTENT_URI, aiyaUser.getContentValue());
    }

    public static void clearAiyaUser() {
        // A null selection and null arguments delete every row in the user table.
        AppData.getContext().getContentResolver().delete(DataProvider.USER_CONTENT_URI, null, null);
    }

    public static void deleteAiyaMinePost(int mongo_id,Context mContext){
        mContext.getContentResolver().delete(DataProvider.MY_POST_CONTENT_URI,"mongo_id"+ "= ?" ,new String[]{mongo_id+""});
    }


    /**
     *  将 top_post 中每一条的 banner_id 更新为其 mongo_id
     */
    public static void updateDefalutBannerId(SQLiteDatabase sqLiteDatabase) {
        String[] projection = new String[]{"mongo_id"};
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("top_post");
        // Reads every mongo_id, then for each one sets banner_id to that value in the matching
        // rows, e.g. a row with mongo_id 17 ends with banner_id 17.
        Cursor cursor = qb.query(sqLiteDatabase, projection, null, null, null, null, null);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                int mongoId = cursor.getInt(cursor.getColumnIndexOrThrow("mongo_id"));

                ContentValues values = new ContentValues();
                values.put("banner_id", mongoId);
                sqLiteDatabase.update("top_post", values, "mongo_id" + " = ?", new String[]{String.valueOf(mongoId)});
            }
            cursor.close();
        }
    }
}
