/*
 * Models one activity record and its nested content as plain mutable beans, with getters and
 * setters over package-private fields. ActivityType wraps status, owner ids, operation and content
 * id around a single ActivityContent. ActivityContent carries note text, dates, a resource and
 * images, and its location and emotion getters prefer the nested Extra object when one is present.
 * Static helpers return the three note-type constants and rewrite one host name.
 */
package com.dratevan.dev.persistence.type;

import java.util.List;

public class ActivityType extends BaseType {
    /**
     * The codes 10, 20 and 50 are returned by the static getters at the end of the class; nothing
     * in this class checks content_type or any other field against them.
     */
    public static final int NormalNoteType = 10;
    public static final int BeforeNoteType = 20;
    public static final int DevelopNoteType = 50;
    /**
     * All six ints read 0 until their setters run, so a 0 cannot be told apart from a value that
     * was never set.
     */
    int status;
    int owner_lover_id;
    int content_type;
    int owner_user_id;
    int operation;
    int content_id;

    /**
     * Read through getActivityContent rather than a getContent method; null until setContent is
     * called.
     */
    ActivityContent content;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOwner_lover_id(int owner_lover_id) {
        this.owner_lover_id = owner_lover_id;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setOwner_user_id(int owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public void setContent(ActivityContent content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public int getOwner_lover_id() {
        return owner_lover_id;
    }

    public int getContent_type() {
        return content_type;
    }

    public int getOwner_user_id() {
        return owner_user_id;
    }

    public int getOperation() {
        return operation;
    }

    public int getContent_id() {
        return content_id;
    }

    public ActivityContent getActivityContent() {
        return content;
    }

    // Maps the storage service host to the app's own host.
    public static String getHost(String host) {
        // host must not be null, since equals is called on it. The match is exact and
        // case-sensitive, so any other spelling, or a value with a scheme or path, is returned
        // unchanged.
        if (host.equals("www.qiniu.com")) {
            return "www.app-host.example";
        } else
            return host;
    }

    @Override
    public String toString() {
        // content is printed through its own toString, so the output nests the ActivityContent
        // fields; a null content prints as null.
        return "ActivityType [status=" + status + ", owner_lover_id="
                + owner_lover_id + ", content_type=" + content_type
                + ", owner_user_id=" + owner_user_id + ", operation="
                + operation + ", content_id=" + content_id + ", content="
                + content + "]";
    }


    /**
     * Holds the payload of one activity. Location, location name and emotion can come from two
     * places, the nested Extra or the three private top-level fields, and the getters settle which
     * one wins.
     */
    public static class ActivityContent extends BaseType {

        int status;
        int resource_id;
        int via_platform_type;
        int owner_lover_id;
        int owner_user_id;
        String description;
        ResouceType resource;
        int comments_count;
        /**
         * Kept as a raw long with no unit conversion in this class; reads 0 when unset.
         */
        long event_happen_datetime;
        int type;
        int resource_type;
        int image_count;
        /**
         * image_count is stored separately and is not computed from this list; setImages leaves it
         * unchanged.
         */
        List<ResouceType.ImageType> images;
        String date;
        String content;
        String theme;
        String address;
        String remark;
        long dating_time;
        /**
         * When non-null, extra takes precedence over the three private fields below in
         * getLocation, getLocation_name and getEmotion.
         */
        Extra extra;
        /**
         * These three private fields have no setters in this class and are read only when extra is
         * null.
         */
        private int emotion;
        private String location_name;
        private String location;


        public long getDating_time() {
            return dating_time;
        }

        public void setDating_time(long dating_time) {
            this.dating_time = dating_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<ResouceType.ImageType> getImages() {
            return images;
        }

        public void setImages(List<ResouceType.ImageType> images) {
            this.images = images;
        }

        public int getImage_count() {
            return image_count;
        }

        public void setImage_count(int image_count) {
            this.image_count = image_count;
        }


        public void setComments_count(int comments_count) {
            this.comments_count = comments_count;
        }



        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }


        public int getResource_id() {
            return resource_id;
        }


        public int getVia_platform_type() {
            return via_platform_type;
        }

        public int getOwner_lover_id() {
            return owner_lover_id;
        }

        public int getOwner_user_id() {
            return owner_user_id;
        }

        public String getDescription() {
            return description;
        }

        public ResouceType getResource() {
            return resource;
        }

        public int getComments_count() {
            return comments_count;
        }

        public long getEvent_happen_datetime() {
            return event_happen_datetime;
        }

        public int getType() {
            return type;
        }

        public int getResource_type() {
            return resource_type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setResource_id(int resource_id) {
            this.resource_id = resource_id;
        }

        public void setVia_platform_type(int via_platform_type) {
            this.via_platform_type = via_platform_type;
        }

        public void setOwner_lover_id(int owner_lover_id) {
            this.owner_lover_id = owner_lover_id;
        }

        public void setOwner_user_id(int owner_user_id) {
            this.owner_user_id = owner_user_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setResource(ResouceType resource) {
            this.resource = resource;
        }


        public void setEvent_happen_datetime(long event_happen_datetime) {
            this.event_happen_datetime = event_happen_datetime;
        }

        public void setType(int type) {
            this.type = type;
        }



        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        /**
         * Returns extra.location whenever extra is set, even if that value is null; for example,
         * with extra present, its location unset and the top-level location filled, the result is
         * null.
         */
        public String getLocation() {
            if (extra != null) {
                return extra.location;
            } else {
                return location;
            }
        }

        public String getLocation_name() {
            if (extra != null) {
                return extra.location_name;
            } else {
                return location_name;
            }
        }

        /**
         * The same precedence applies to an int. With extra present and its emotion never set, the
         * result is 0 regardless of the top-level emotion field, which is read only when extra is
         * null.
         */
        public int getEmotion() {
            if (extra != null) {
                return extra.emotion;
            } else {
                return emotion;
            }
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }


        /**
         * Groups emotion, location and location_name so they can be set as one nested object; the
         * three fields are plain values with no validation.
         */
        public static class Extra {
            int emotion;
            String location;
            String location_name;

            public int getEmotion() {
                return emotion;
            }

            public void setEmotion(int emotion) {
                this.emotion = emotion;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getLocation_name() {
                return location_name;
            }

            public void setLocation_name(String location_name) {
                this.location_name = location_name;
            }
        }

        @Override
        public String toString() {
            // Prints a subset of the fields; date, content, theme, address, remark, images,
            // image_count, dating_time, extra, and the location and emotion values are left out.
            return "ActivityContent [status=" + status + ", resource_id="
                    + resource_id + ", via_platform_type=" + via_platform_type
                    + ", owner_lover_id=" + owner_lover_id
                    + ", owner_user_id=" + owner_user_id
                    + ", update_count=" + update_count + ", description="
                    + description + ", resource=" + resource
                    + ", comments_count=" + comments_count
                    + ", event_happen_datetime=" + event_happen_datetime
                    + ", type=" + type
                    + ", resource_type=" + resource_type + "]";
        }

    }



    /**
     * These static accessors return the constants 50, 10 and 20 and add nothing beyond the public
     * fields themselves.
     */
    public static int getDevelopnotetype() {
        return DevelopNoteType;
    }

    public static int getNormalnotetype() {
        return NormalNoteType;
    }


    public static int getBeforenotetype() {
        return BeforeNoteType;
    }

}
