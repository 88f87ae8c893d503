/*
 * Static helpers that handle drafts through the content resolver at
 * LoveNoteContentProvider.draftsUri, not through Room. They delete one draft by _id, delete with
 * no selection, or insert a draft's ContentValues and return the new row id.
 */
package com.dratevan.dev.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.DraftType;

public class DraftDateBaseMethod {
    public static void deleteDraft(int id, Context mContext) {
        // The int id is turned into a string because selection arguments are strings.
        mContext.getContentResolver().delete(
                LoveNoteContentProvider.draftsUri,
                "_id= ?",
                new String[]{id + ""});
    }
    public static void deleteDrafts(Context mContext) {
        mContext.getContentResolver().delete(LoveNoteContentProvider.draftsUri, null ,null);
    }


    public static int insertDraft(DraftType draftType, Context mContext) {
        ContentValues values = draftType.toDraftContentValues();
        // The draft is first converted by toDraftContentValues, then passed to the ContentValues
        // overload.
        return insertDraft(values,mContext);
    }

    public static int insertDraft(ContentValues values, Context mContext) {

        Uri uri = mContext.getContentResolver().insert(LoveNoteContentProvider.draftsUri, values);
        // A failed insert returns no URI, and -1 comes back. Otherwise the new row's id is read
        // from the second path segment of the returned URI.
        if (uri == null) {
            return -1;
        }
        String strUri = uri.getPathSegments().get(1);
        if(strUri != null) {
            Log.d("Tag", "insert success,the id is " + strUri);
            // For a returned path such as /drafts/42 the second segment is "42", so 42 is
            // returned. A segment that is not a number makes parseInt throw NumberFormatException.
            return Integer.parseInt(strUri);
        } else {
            return -1;
        }
    }
}
