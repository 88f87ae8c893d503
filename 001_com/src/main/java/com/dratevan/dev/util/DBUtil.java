package com.dratevan.dev.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {
    /**
     *判断某张表中是否存在某个字段
     **/
    public static boolean isExistField(SQLiteDatabase db,String strTableName, String strFieldName) {
        boolean blnFlag = false;
        Cursor cursor = null;
        StringBuilder sb=new StringBuilder();
        // This selects no rows from the table and compares the field name against the exact
        // column names of the result, so only a whole column name counts.
        sb.append("SELECT * FROM \"").append(strTableName.replace("\"", "\"\""))
                .append("\" LIMIT 0");
        try {
            cursor = db.rawQuery(sb.toString(), null);
            // Any query error is caught, so a failure reads as false.
            blnFlag = (cursor != null && cursor.getColumnIndex(strFieldName) != -1);// 当存在该列时返回该列的索引，否则返回-1
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return blnFlag;
    }
}
