/*
 * Wraps a single FreezeInfo that holds note, image, favorite and checklist counts, each set to -1
 * by its initializer. FreezeInfo is Parcelable so it can be handed between Android components, and
 * it writes and reads its four ints in one fixed order.
 */
package com.dratevan.dev.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FreezeInfoResponse {

    /**
     * freeze_info : {"note_count":1,"image_count":2,"favorite_count":3}
     */

    private FreezeInfo freeze_info;

    public FreezeInfo getFreezeInfo() {
        return freeze_info;
    }

    public static class FreezeInfo implements Parcelable {
        /**
         * note_count : 1
         * image_count : 2
         * favorite_count : 3
         */

        @SerializedName("note_count")
        private int noteCount = -1;
        @SerializedName("image_count")
        private int imageCount = -1;
        @SerializedName("favorite_count")
        private int favoriteCount = -1;
        @SerializedName("checklist_count")
        private int checklistCount = -1;

        /**
         * Reads the fields in the same order writeToParcel writes them: note, image, favorite,
         * then checklist. Changing one order without the other would put each count into the wrong
         * field.
         */
        protected FreezeInfo(Parcel in) {
            noteCount = in.readInt();
            imageCount = in.readInt();
            favoriteCount = in.readInt();
            checklistCount = in.readInt();
        }

        /**
         * Returns true only when the note, image and favorite counts are all zero or more.
         * checklistCount is not tested, so counts of 1, 2, 3 with a checklist count of -1 give
         * true, while 1, -1, 3 gives false.
         */
        public boolean isValid() {
            if (noteCount >= 0 && imageCount >= 0 && favoriteCount >= 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(noteCount);
            dest.writeInt(imageCount);
            dest.writeInt(favoriteCount);
            dest.writeInt(checklistCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a FreezeInfo through the protected Parcel constructor; newArray only allocates
         * an array filled with nulls.
         */
        public static final Creator<FreezeInfo> CREATOR = new Creator<FreezeInfo>() {
            @Override
            public FreezeInfo createFromParcel(Parcel in) {
                return new FreezeInfo(in);
            }

            @Override
            public FreezeInfo[] newArray(int size) {
                return new FreezeInfo[size];
            }
        };

        public int getNoteCount() {
            return noteCount;
        }

        public int getImageCount() {
            return imageCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getChecklistCount() {
            return checklistCount;
        }
    }
}
