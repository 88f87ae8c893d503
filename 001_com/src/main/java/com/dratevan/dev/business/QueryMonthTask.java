/*
 * Runs in the background to gather every image on the two users' notes and group the photos by day
 * id. Single-image rows and multi-image rows come from two content provider queries. Each row
 * becomes one or more PhotoItem objects, which addPhotoItem files into photoMonthItems. After both
 * cursors are read and closed, the groups and each group's photos are sorted, and count is raised
 * by the total number of photos. The results stay in protected fields for subclasses.
 */
package com.dratevan.dev.business;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.ui.adapter.modular.PhotoDayItem;
import com.dratevan.dev.ui.adapter.modular.PhotoItem;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.DateBaseUtilMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计每月的照片的数目
 *
 */
public class QueryMonthTask extends BaseAsyncTask<Void, Void, Void> {
    /**
     * Holds one entry per distinct day id. It is filled by addPhotoItem and sorted at the end of
     * doInBackground.
     */
    protected ArrayList<PhotoDayItem> photoMonthItems = new ArrayList<PhotoDayItem>();
    private Activity mainActivity;
    protected int count;
    /**
     * The two placeholders take the current user's id and the other user's id. Notes with the
     * listed statuses are excluded.
     */
    public static final String queryWhere = "notes.owner_user_id IN (?,?) AND status NOT IN(21,22,25)";

    public QueryMonthTask(Activity mainActivity) {
        super();
        this.mainActivity=mainActivity;
        count = 0;
    }

    @Override
    protected Void doInBackground(Void... params) {

        int meId = PrefereInfo.getInstance(mainActivity).getMe().getId();
        int anotherId = PrefereInfo.getInstance(mainActivity).getOther().getId();

        // Both queries return rows in ascending event_happen_datetime order, so within each cursor
        // the photos enter their day groups in time order.
        Cursor imageCursor = mainActivity.getContentResolver().query(LoveNoteContentProvider.NOTE_IMAGE_CONTENT_URI,
                DateBaseUtilMethod.imageArray, queryWhere,
                new String[]{meId + "", anotherId + ""}, "event_happen_datetime ASC");
        Cursor multiImageCursor = mainActivity.getContentResolver().query(
                LoveNoteContentProvider.NOTE_MULTI_IMAGE_CONTENT_URI, DateBaseUtilMethod.multiImageArray, queryWhere,
                new String[]{meId + "", anotherId + ""}, "event_happen_datetime ASC");
        // The finally block closes both cursors even if reading a row throws.
        try {
        if (imageCursor != null) {
            while (imageCursor.moveToNext()) {
                PhotoItem photoItem = getNoteInfoItem(imageCursor);
                // A single-image row carries exactly one size, host and path, which are copied
                // straight onto the item.
                photoItem.setSingle(true);
                photoItem.setHeight(imageCursor.getInt(imageCursor
                        .getColumnIndexOrThrow("height")));
                photoItem.setWidth(imageCursor.getInt(imageCursor
                        .getColumnIndexOrThrow("width")));
                photoItem.setHost(imageCursor.getString(imageCursor
                        .getColumnIndexOrThrow("host")));
                photoItem.setPath(imageCursor.getString(imageCursor
                        .getColumnIndexOrThrow("path")));
                addPhotoItem(photoItem);
            }
        }

        if (multiImageCursor != null) {
            Gson gson = new Gson();
            while (multiImageCursor.moveToNext()) {
                PhotoItem photoItem = getNoteInfoItem(multiImageCursor);
                String hosts = multiImageCursor.getString(multiImageCursor
                        .getColumnIndexOrThrow("hosts"));
                String paths = multiImageCursor.getString(multiImageCursor
                        .getColumnIndexOrThrow("paths"));
                String widths = multiImageCursor.getString(multiImageCursor
                        .getColumnIndex("widths"));
                String heights = multiImageCursor.getString(multiImageCursor
                        .getColumnIndex("heights"));
                // Each multi-image row stores its heights, widths, hosts and paths as JSON arrays,
                // which are parsed here into lists.
                Type intType = new TypeToken<List<Integer>>() {
                }.getType();
                Type stringType = new TypeToken<List<String>>() {
                }.getType();

                List<Integer> heightList = gson.fromJson(heights, intType);
                List<Integer> widthList = gson.fromJson(widths, intType);
                List<String> hostList = gson.fromJson(hosts, stringType);
                List<String> pathList = gson.fromJson(paths, stringType);

                // The four lists are read in parallel by index, and the length of heightList sets
                // how many photos are made. For example, heights [100,200] with matching widths,
                // hosts and paths give two photos that share the note's time, comment count and
                // description.
                for (int i = 0; i < heightList.size(); i++) {
                    // Each photo gets a fresh copy because addPhotoItem keeps the reference it is
                    // given.
                    PhotoItem iPhotoItem = getCopyPhotoItem(photoItem);
                    iPhotoItem.setHeight(heightList.get(i));
                    iPhotoItem.setWidth(widthList.get(i));
                    iPhotoItem.setHost(hostList.get(i));
                    iPhotoItem.setPath(pathList.get(i));
                    iPhotoItem.setSingle(false);
                    addPhotoItem(iPhotoItem);
                }
            }
        }
        } finally {
            if (imageCursor != null) {
                imageCursor.close();
            }
            if (multiImageCursor != null) {
                multiImageCursor.close();
            }
        }
        // Sorting happens only after both cursors are merged, because the multi-image photos are
        // appended after all the single-image ones and would otherwise break time order.
        Collections.sort(photoMonthItems);
        for (int i = 0; i < photoMonthItems.size(); i++) {
            Collections.sort(photoMonthItems.get(i).getPhotoItems());
            // count is added to its existing value, which the constructor sets to 0.
            count += photoMonthItems.get(i).getPhotoItems().size();
        }
        Log.v("photo", photoMonthItems.toString());
        return null;

    }

    /**
     * Finds the group whose id equals the photo's day id by a linear scan, or creates one. A new
     * group's timestamp is the time of the first photo filed into it. Since single-image rows are
     * read first, that photo is a single-image one whenever the day has one. For example, two
     * photos with the same day id end up in one group of two.
     */
    private void addPhotoItem(PhotoItem photoItem) {

        boolean find = false;

        int id = DateProcess.getDayId(photoItem.getEvent_happen_datetime());
        MyLog.d("PhotoDebug happen_time:"
                + photoItem.getEvent_happen_datetime() + " day_id:" + id);
        for (int i = 0; i < photoMonthItems.size(); i++) {
            PhotoDayItem photoDayItem = photoMonthItems.get(i);
            if (photoDayItem.getId() == id) {
                find = true;
                photoDayItem.getPhotoItems().add(photoItem);
                break;
            }
        }
        if (!find) {
            PhotoDayItem photoDayItem = new PhotoDayItem();
            photoDayItem.setId(id);
            photoDayItem.setTimestamp(photoItem.getEvent_happen_datetime());
            ArrayList<PhotoItem> photoItems = photoDayItem.getPhotoItems();
            photoItems.add(photoItem);
            photoMonthItems.add(photoDayItem);
        }
    }

    /**
     * Reads the note-level columns that both cursors share. getColumnIndexOrThrow throws if a
     * column is missing from the projection.
     */
    private PhotoItem getNoteInfoItem(Cursor imageCursor) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.setEvent_happen_datetime(imageCursor
                .getLong(imageCursor
                        .getColumnIndexOrThrow("event_happen_datetime")));
        photoItem.setCreate_timestamp(imageCursor
                .getLong(imageCursor
                        .getColumnIndexOrThrow("create_timestamp")));
        photoItem.setComments_count(imageCursor
                .getInt(imageCursor
                        .getColumnIndexOrThrow("comments_count")));
        photoItem.setNoteId(imageCursor.getInt(imageCursor
                .getColumnIndexOrThrow("_id")));
        photoItem.setDescription(imageCursor.getString(imageCursor
                .getColumnIndexOrThrow("description")));
        return photoItem;
    }

    /**
     * Copies only the note-level fields set by getNoteInfoItem. The caller fills in size, host,
     * path and the single flag.
     */
    private PhotoItem getCopyPhotoItem(PhotoItem another) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.setEvent_happen_datetime(another
                .getEvent_happen_datetime());
        photoItem.setCreate_timestamp(another.getCreate_timestamp());
        photoItem.setComments_count(another.getComments_count());
        photoItem.setNoteId(another.getNoteId());
        photoItem.setDescription(another.getDescription());
        return photoItem;

    }


}
