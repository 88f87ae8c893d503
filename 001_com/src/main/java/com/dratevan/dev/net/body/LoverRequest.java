/*
 * Groups three request bodies as static nested classes, each extending BaseBody and holding plain
 * fields with accessors. UserProfile carries device and location details along with a user id.
 * LoverBody pairs a lover id with a date-time string. LoverSettingBody pairs a lover id with a
 * settings string. No accessor validates or converts anything, so callers must supply strings
 * already in the form the receiver expects, and unset fields keep Java defaults (null strings, 0
 * ints).
 */
package com.dratevan.dev.net.body;

public class LoverRequest {

    public static class UserProfile extends BaseBody{
        String device_token;
        String CID;
        /**
         * platform is an int code with no named values here and starts at 0.
         */
        int platform;
        String device_info;
        String location;
        String city;
        /**
         * The accessors keep this field's spelling, so the field and both methods must change
         * together if it is renamed.
         */
        String usre_id;

        public String getUsre_id() {
            return usre_id;
        }

        public void setUsre_id(String usre_id) {
            this.usre_id = usre_id;
        }

        public String getDevice_token() {
            return device_token;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public String getDevice_info() {
            return device_info;
        }

        public void setDevice_info(String device_info) {
            this.device_info = device_info;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

    }

    public static class LoverBody extends BaseBody{
        private int lover_id;
        /**
         * getFell_in_love_date and setFell_in_love_date read and write this field, although their
         * names drop the _time suffix.
         */
        private String fell_in_love_date_time;

        public int getLover_id() {
            return lover_id;
        }

        public void setLover_id(int lover_id) {
            this.lover_id = lover_id;
        }

        public String getFell_in_love_date() {
            return fell_in_love_date_time;
        }

        public void setFell_in_love_date(String fell_in_love_date) {
            this.fell_in_love_date_time = fell_in_love_date;
        }
    }

    public static class LoverSettingBody extends BaseBody {
        /**
         * settings is an opaque string that nothing here parses, so its structure is decided by
         * the caller that fills it.
         */
        private String settings;
        private int lover_id;

        public int getLover_id() {
            return lover_id;
        }

        public void setLover_id(int lover_id) {
            this.lover_id = lover_id;
        }

        public String getSettings() {
            return settings;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }
    }

}
