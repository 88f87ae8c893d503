/*
 * Wraps one challenge gift record, which the getter returns and which is null if never set. The
 * record implements Parcelable, so Android can write it into a Parcel and rebuild it from one.
 */
package com.dratevan.dev.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckChallengeGiftResponse {
    private CheckChallengeGift challenge_gift_info;

    public CheckChallengeGift getChallengeGiftInfo() {
        return challenge_gift_info;
    }

    public static class CheckChallengeGift implements Parcelable {
        /**
         * Starts at -1 whenever field initializers run, so isValid can tell an unfilled record
         * from a filled one.
         */
        private int id = -1;
        private int lover_id;
        private String title;
        private String content;
        private int product_type;
        private long expire_time;
        private String gift_image;
        private String price;

        /**
         * Any id other than -1 counts as valid, including 0.
         */
        public boolean isValid() {
            return id != -1;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getProductType() {
            return product_type;
        }

        public long getExpireTime() {
            return expire_time;
        }

        public String getGiftImage() {
            return gift_image;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: int, int, string, string,
         * int, long, string, string. Changing one side's order without the other puts values into
         * the wrong fields.
         */
        protected CheckChallengeGift(Parcel in) {
            id = in.readInt();
            lover_id = in.readInt();
            title = in.readString();
            content = in.readString();
            product_type = in.readInt();
            expire_time = in.readLong();
            gift_image = in.readString();
            price = in.readString();
        }

        /**
         * Must stay in step with the Parcel constructor. Every field is written, including
         * lover_id, so a rebuilt record matches the original.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(lover_id);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeInt(product_type);
            dest.writeLong(expire_time);
            dest.writeString(gift_image);
            dest.writeString(price);
        }

        /**
         * Returns 0, meaning the record holds no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static field to rebuild records from a Parcel. newArray only
         * allocates an array of the given size, with every slot null.
         */
        public static final Creator<CheckChallengeGift> CREATOR = new Creator<CheckChallengeGift>() {
            @Override
            public CheckChallengeGift createFromParcel(Parcel in) {
                return new CheckChallengeGift(in);
            }

            @Override
            public CheckChallengeGift[] newArray(int size) {
                return new CheckChallengeGift[size];
            }
        };
    }
}
