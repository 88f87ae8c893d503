/*
 * Fetches one id's note pictures for the current user from the API and pairs each picture with its
 * note's text. The result is passed to the caller's IGetPhoto. Texts are first indexed by note id,
 * then each picture becomes a PhotoItemType carrying the text of its note. Success goes to
 * onDataFinish and a failed request to onDataError.
 */
package com.dratevan.dev.util.database;

import android.util.SparseArray;

import com.dratevan.dev.App;
import com.dratevan.dev.net.callback.GetUserNotePicturesCallBack;
import com.dratevan.dev.persistence.type.PhotoItemType;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;

public class PhotoDataBaseMethod {

    public interface IGetPhoto {

        void onDataFinish(ArrayList<PhotoItemType> photoData);

        void onDataError(Throwable e);

    }

    public static void getPhotoItemTypes(long id, IGetPhoto iGetPhoto) {
        // Keys are note ids. A later text with the same note id overwrites an earlier one.
        SparseArray<String> noteTexts = new SparseArray<>();

        App.getInstance().getAppComponent().loveNoteApiServiceV2().getUserNotePictures(
                App.getInstance().getPersistence().userId(),0,id
        ).compose(RxSchedulers2.applySchedulers()).subscribe(response -> {

            GetUserNotePicturesCallBack getUserNotePicturesCallBack = response.getData();

            ArrayList<PhotoItemType> allPhotoData = new ArrayList<>();
            // Texts are indexed before the picture loop so that every lookup there sees them.
            for (GetUserNotePicturesCallBack.Texts text : getUserNotePicturesCallBack.getTexts()) {
                noteTexts.put(text.getNote_id(),text.getDesc());
            }
            for (GetUserNotePicturesCallBack.Pictures pictures : getUserNotePicturesCallBack.getPictures()) {
                PhotoItemType photoItemType = new PhotoItemType();
                photoItemType.setHost(pictures.getHost());
                photoItemType.setPath(pictures.getPath());
                photoItemType.setCreate_timestamp(pictures.getCreate_timestamp());
                photoItemType.setNoteId(pictures.getNote_id());
                photoItemType.setWidth(pictures.getWidth());
                photoItemType.setHeight(pictures.getHeight());
                // SparseArray.get returns null for a missing key, so a picture whose note has no
                // text gets a null description.
                photoItemType.setDescription(noteTexts.get(pictures.getNote_id()));
                allPhotoData.add(photoItemType);
            }

            iGetPhoto.onDataFinish(allPhotoData);

        },iGetPhoto::onDataError);
    }


}
