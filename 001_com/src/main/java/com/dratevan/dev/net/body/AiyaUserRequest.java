/*
 * Holds two user request bodies. PutUserBody carries avatar fields and both parts of a lover mark,
 * and PostUserBody carries only the lover mark parts. Both store and return values with no checks.
 */
package com.dratevan.dev.net.body;

public class AiyaUserRequest {

    public static class PutUserBody extends BaseBody {

        /**
         * Avatar host, path, height and width are kept as four separate fields; height and width
         * are 0 until set.
         */
        String avatar_host;
        String avatar_path;
        int avatar_height;
        int avatar_width;
        /**
         * Prefix and postfix stay separate strings; nothing in this class joins them.
         */
        String lover_mark_postfix;
        String lover_mark_prefix;

        public String getLover_mark_postfix() {
            return lover_mark_postfix;
        }

        public void setLover_mark_postfix(String lover_mark_postfix) {
            this.lover_mark_postfix = lover_mark_postfix;
        }

        public String getAvatar_host() {
            return avatar_host;
        }

        public void setAvatar_host(String avatar_host) {
            this.avatar_host = avatar_host;
        }

        public String getAvatar_path() {
            return avatar_path;
        }

        public void setAvatar_path(String avatar_path) {
            this.avatar_path = avatar_path;
        }

        public int getAvatar_height() {
            return avatar_height;
        }

        public void setAvatar_height(int avatar_height) {
            this.avatar_height = avatar_height;
        }

        public int getAvatar_width() {
            return avatar_width;
        }

        public void setAvatar_width(int avatar_width) {
            this.avatar_width = avatar_width;
        }

        public String getLover_mark_prefix() {
            return lover_mark_prefix;
        }

        public void setLover_mark_prefix(String lover_mark_prefix) {
            this.lover_mark_prefix = lover_mark_prefix;
        }
    }

    /**
     * Same two lover mark fields as PutUserBody without any avatar fields, so this body carries
     * only the mark.
     */
    public static class PostUserBody extends BaseBody {

        String lover_mark_prefix;

        String lover_mark_postfix;

        public String getLover_mark_prefix() {
            return lover_mark_prefix;
        }

        public void setLover_mark_prefix(String lover_mark_prefix) {
            this.lover_mark_prefix = lover_mark_prefix;
        }

        public String getLover_mark_postfix() {
            return lover_mark_postfix;
        }

        public void setLover_mark_postfix(String lover_mark_postfix) {
            this.lover_mark_postfix = lover_mark_postfix;
        }
    }
}
