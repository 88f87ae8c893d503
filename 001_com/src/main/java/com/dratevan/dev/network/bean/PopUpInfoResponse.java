/*
 * Holds a list of pop-up descriptions but hands out only the first entry. Each PopUpInfo carries
 * status, type and frequency ints, a content text and two button labels, two button URLs, an image
 * and a jump URL. PopUpInfo is Parcelable, and its equals and hashCode cover all ten fields so
 * that two pop-ups can be compared by value.
 */
package com.dratevan.dev.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class PopUpInfoResponse {

    private List<PopUpInfo> pop_ups_info;

    /**
     * Returns the first entry, or null when the list is null or empty. Later entries are never
     * returned, so a list of three yields only element 0.
     */
    public PopUpInfo getPopUpsInfo() {
        if (pop_ups_info != null && pop_ups_info.size() > 0) {
            return pop_ups_info.get(0);
        }
        return null;
    }


    public static class PopUpInfo implements Parcelable {
        /**
         * status : 1
         * type : 1
         * frequency : 0
         * content : 这个版本号异常奇葩，兴许你获取不到...
         * main_button : 说点什么
         * vice_button : 暂时没有
         * main_url : popupsaction://setting/advice&fdafd
         * vice_url : popupsaction://none
         */

        private int status;
        private int type;
        private int frequency;
        private String content;
        private String main_button;
        private String vice_button;
        private String main_url;
        private String vice_url;
        private String image;
        private String jump_url;

        /**
         * Reads the three ints and then the seven strings in exactly the order writeToParcel
         * writes them. Adding a field means adding it at the same position in both methods.
         */
        protected PopUpInfo(Parcel in) {
            status = in.readInt();
            type = in.readInt();
            frequency = in.readInt();
            content = in.readString();
            main_button = in.readString();
            vice_button = in.readString();
            main_url = in.readString();
            vice_url = in.readString();
            image = in.readString();
            jump_url = in.readString();
        }

        /**
         * Any of these strings may be null; Parcel.writeString accepts null, and readString
         * returns it as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
            dest.writeInt(type);
            dest.writeInt(frequency);
            dest.writeString(content);
            dest.writeString(main_button);
            dest.writeString(vice_button);
            dest.writeString(main_url);
            dest.writeString(vice_url);
            dest.writeString(image);
            dest.writeString(jump_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Recreates a PopUpInfo through the protected Parcel constructor; newArray returns an
         * array of nulls.
         */
        public static final Creator<PopUpInfo> CREATOR = new Creator<PopUpInfo>() {
            @Override
            public PopUpInfo createFromParcel(Parcel in) {
                return new PopUpInfo(in);
            }

            @Override
            public PopUpInfo[] newArray(int size) {
                return new PopUpInfo[size];
            }
        };

        /**
         * Requires exactly the same class, then compares the ints directly and the strings
         * null-safely with Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PopUpInfo that = (PopUpInfo) o;
            return status == that.status
                    && type == that.type
                    && frequency == that.frequency
                    && Objects.equals(content, that.content)
                    && Objects.equals(main_button, that.main_button)
                    && Objects.equals(vice_button, that.vice_button)
                    && Objects.equals(main_url, that.main_url)
                    && Objects.equals(vice_url, that.vice_url)
                    && Objects.equals(image, that.image)
                    && Objects.equals(jump_url, that.jump_url);
        }

        /**
         * Hashes the same ten fields that equals compares, so equal pop-ups always share a hash,
         * as hash-based sets and maps require.
         */
        @Override
        public int hashCode() {
            return Objects.hash(status, type, frequency, content, main_button, vice_button, main_url, vice_url, image, jump_url);
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getFrequency() {
            return frequency;
        }

        public String getContent() {
            return content;
        }

        public String getMainButton() {
            return main_button;
        }

        public String getViceButton() {
            return vice_button;
        }

        public String getMainUrl() {
            return main_url;
        }

        public String getViceUrl() {
            return vice_url;
        }

        public String getImage() {
            return image;
        }

        public String getJumpUrl() {
            return jump_url;
        }
    }
}
