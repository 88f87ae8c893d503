/*
 * Reads and changes rows of the favourites table through LoveNoteContentProvider. Lookups by id or
 * by date only match rows owned by the current user or the partner, with both ids read from
 * PrefereInfo. They return a FavouriteType built from the first matching row, or null when nothing
 * matches.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dratevan.dev.AppData;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.util.PrefereInfo;

public class FavDateBaseMethod {

    public static int deleteFav(int favId, Context context){
        // Returns the number of rows deleted, which is 0 when no row has this id.
        int row = context.getContentResolver().delete(LoveNoteContentProvider.FAVOURITES_CONTENT_URI,"_id= ?", new String[]{""+favId});
        return row;
    }

    public static void ChangeFavDate(Context context) {
        ContentValues contentValues = new ContentValues();
        // Every row whose type lies in 20..49 inclusive is set to 20; for example type 35 becomes
        // 20, while 19 and 50 are left untouched.
        contentValues.put("type", 20);
        context.getContentResolver().update(LoveNoteContentProvider.FAVOURITES_CONTENT_URI, contentValues, "type BETWEEN 20 and 49", null);
    }

    public static FavouriteType querFavById(int favId) {
        FavouriteType favouriteType = null;
        Context context = AppData.getContext();
        // The owner filter takes both ids, so a favourite stored under the partner's id is found
        // as well.
        int userId = PrefereInfo.getInstance(context).getMe().getId();
        int otherId = PrefereInfo.getInstance(context).getOther().getId();
        String[] projection = new String[] {"date", "description", "type"};
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.FAVOURITES_CONTENT_URI, projection,"_id= ? AND owner_user_id in (?,?)", new String[]{String.valueOf(favId),""+userId,""+otherId},null);
        // Only the first row is used, and the cursor is closed on both branches before returning.
        if (cursor.moveToNext()) {
            favouriteType = new FavouriteType();
            favouriteType.setData(cursor.getString(cursor.getColumnIndexOrThrow("date")));
            favouriteType.setId(favId);
            favouriteType.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
            favouriteType.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            cursor.close();

        } else {
            cursor.close();
        }
        return favouriteType;
    }

    /**
     * 根据日期及用户Id 返回FavouriteType
     */
    public static FavouriteType queryFavByDate(String data, Context context) {
        FavouriteType favouriteType = null;
        int userId = PrefereInfo.getInstance(context).getMe().getId();
        int otherId = PrefereInfo.getInstance(context).getOther().getId();
        String[] projection = new String[] {"_id", "description", "type"};
        Cursor cursor = context.getContentResolver()
                .query(LoveNoteContentProvider.FAVOURITES_CONTENT_URI, projection,"date= ? AND owner_user_id in (?,?)", new String[]{data,""+userId,""+otherId},null);
        if (cursor.moveToNext()) {
            favouriteType = new FavouriteType();
            // The date comes from the argument because it is not in the projection; the id is read
            // from the row instead.
            favouriteType.setData(data);
            favouriteType.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            favouriteType.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
            favouriteType.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
            cursor.close();

        } else {
            cursor.close();
        }
        return favouriteType;
    }
}
