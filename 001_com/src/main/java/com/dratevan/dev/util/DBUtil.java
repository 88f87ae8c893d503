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
        // This matches the table's row in sqlite_master and looks for the field name anywhere in
        // its CREATE statement. A name contained in a longer column name, or in a type, also
        // counts.
        sb.append("name = ?")
                .append(" AND sql LIKE ?");
        try {
            cursor = db.query("sqlite_master",
                    null,
                    sb.toString(),
                    new String[]{strTableName, "%" + strFieldName + "%"}, null, null, null);
            // Any query error is caught, so a failure reads as false.
            blnFlag = (cursor != null && cursor.getCount() > 0);// 该查询语句当存在该列时返回大于零的整数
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
