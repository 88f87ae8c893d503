/*
 * Describes a video entry point and decides whether it can be played. CinemaInfo wraps one Info,
 * Info holds the video metadata and a Stream, and the Stream holds a list of StreamInfo entries.
 * isValid walks that chain and is true only when some entry has a non-empty URL, while
 * getValidStreamInfo collects those entries. All three nested types are Parcelable: Info writes
 * its Stream as a nested parcelable, and Stream writes its entries as a typed list. Each read
 * order must mirror its write order.
 */
package com.dratevan.dev.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影入口bean
 */

public class CinemaInfo {

    /**
     * May be null, and isValid then reports false.
     */
    private Info video_info;

    /**
     * Delegates to Info.isValid, so the entry counts as playable exactly when its video has at
     * least one stream with a URL.
     */
    public boolean isValid() {
        if (video_info != null) {
            return video_info.isValid();
        }
        return false;
    }

    public Info getVideoInfo() {
        return video_info;
    }

    public static class Info implements Parcelable {
        private int video_id;
        private String video_url;
        private String video_title;
        private String video_site;
        private Stream video_stream;
        private int watch_record_id;
        private int duration;

        /**
         * Returns true at the first entry with a non-empty URL. A null stream, a null list or an
         * empty list all give false.
         */
        public boolean isValid() {
            if (video_stream != null) {
                List<StreamInfo> infos = video_stream.getInfos();
                if (infos != null && infos.size() > 0)  {
                    for (StreamInfo info : infos) {
                        if (info.isValid()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        //返回可用的视频流
        public List<StreamInfo> getValidStreamInfo() {
            // Returns null, not an empty list, when there is no stream or the stream list is null
            // or empty, so callers must handle both a null and an empty result.
            if (video_stream == null) {
                return null;
            }
            List<StreamInfo> infos = video_stream.getInfos();
            if (infos == null || infos.size() < 1) {
                return null;
            }
            // Builds a new list, so filtering never changes the stream's own list. Null entries
            // and entries without a URL are skipped, and if every entry is skipped the result is
            // empty, not null.
            List<StreamInfo> streamInfos = new ArrayList<>();
            for (StreamInfo info : infos) {
                if (info != null && info.isValid()) {
                    streamInfos.add(info);
                }
            }
            return streamInfos;
        }

        public int getVideo_id() {
            return video_id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_site() {
            return video_site;
        }

        public Stream getVideo_stream() {
            return video_stream;
        }

        public int getWatch_record_id() {
            return watch_record_id;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "video_id=" + video_id +
                    ", video_url='" + video_url + '\'' +
                    ", video_title='" + video_title + '\'' +
                    ", video_site='" + video_site + '\'' +
                    ", video_stream=" + video_stream +
                    ", watch_record_id=" + watch_record_id +
                    ", duration=" + duration +
                    '}';
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them: id, url, title, site,
         * stream, record id, duration. A new field must be added at the same position in both
         * methods.
         */
        protected Info(Parcel in) {
            this.video_id = in.readInt();
            this.video_url = in.readString();
            this.video_title = in.readString();
            this.video_site = in.readString();
            // Passing Stream's class loader lets the nested parcelable's class be resolved when it
            // is recreated.
            this.video_stream = in.readParcelable(Stream.class.getClassLoader());
            this.watch_record_id = in.readInt();
            this.duration = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(video_id);
            dest.writeString(video_url);
            dest.writeString(video_title);
            dest.writeString(video_site);
            // Written as a nested parcelable that readParcelable in the constructor above reads
            // back. A null stream is written as null and comes back as null.
            dest.writeParcelable(video_stream, flags);
            dest.writeInt(watch_record_id);
            dest.writeInt(duration);
        }
        /**
         * Android uses this to recreate an Info from a parcel, while newArray only allocates an
         * array.
         */
        public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }

    /**
     * Holds the stream list, and the constructor keeps the given list reference rather than
     * copying it.
     */
    public static class Stream implements Parcelable {
        private List<StreamInfo> infos;
        public Stream(List<StreamInfo> infos) {
            this.infos = infos;
        }

        public List<StreamInfo> getInfos() {
            return infos;
        }

        /**
         * createTypedArrayList with StreamInfo.CREATOR pairs with writeTypedList in writeToParcel,
         * so the two must stay matched.
         */
        protected Stream(Parcel in) {
            this.infos = in.createTypedArrayList(StreamInfo.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.infos);
        }
        public static final Parcelable.Creator<Stream> CREATOR = new Parcelable.Creator<Stream>() {
            @Override
            public Stream createFromParcel(Parcel in) {
                return new Stream(in);
            }

            @Override
            public Stream[] newArray(int size) {
                return new Stream[size];
            }
        };

        @Override
        public String toString() {
            return "Stream{" +
                    "infos=" + infos +
                    '}';
        }
    }

    /**
     * One playable variant: a profile string, a URL and a duration, where only the URL decides
     * validity.
     */
    public static class StreamInfo implements Parcelable {
        private String video_profile;
        private String video_url;
        private long duration_time;

        public StreamInfo(String video_profile, String video_url, long durationTime) {
            this.video_profile = video_profile;
            this.video_url = video_url;
            this.duration_time = durationTime;
        }

        public String getVideo_profile() {
            return video_profile;
        }

        public String getVideo_url() {
            return video_url;
        }

        public long getDuration_time() {
            return duration_time;
        }

        @Override
        public String toString() {
            return "StreamInfo{" +
                    "video_profile='" + video_profile + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", duration_time=" + duration_time +
                    '}';
        }

        /**
         * Reads the profile, URL and duration in the order writeToParcel writes them, and the
         * duration is a long on both sides.
         */
        protected StreamInfo(Parcel in) {
            this.video_profile = in.readString();
            this.video_url = in.readString();
            this.duration_time = in.readLong();
        }

        /**
         * A null or empty URL makes the entry invalid, and the profile and duration are not
         * checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(video_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(video_profile);
            dest.writeString(video_url);
            dest.writeLong(duration_time);
        }

        public static final Parcelable.Creator<StreamInfo> CREATOR = new Parcelable.Creator<StreamInfo>() {
            @Override
            public StreamInfo createFromParcel(Parcel in) {
                return new StreamInfo(in);
            }

            @Override
            public StreamInfo[] newArray(int size) {
                return new StreamInfo[size];
            }
        };
    }
}
