/*
 * Groups two comment request bodies. AiyaCommentBody targets a post and carries text, an at_lover
 * value, a resource type and image fields. AiyaSubCommentBody targets a post, a comment and a
 * sub-comment and carries text. Both only store and return what is set. Int fields left unset stay
 * 0 and unset strings stay null.
 */
package com.dratevan.dev.net.body;

public class AiyaCommentRequest {

    /**
     * Has two sets of image fields: singular host, path, height and width, and String versions of
     * the plural forms. The class neither links the two sets nor checks their contents.
     */
    public static class AiyaCommentBody extends BaseBody{

        /**
         * Id of the post commented on; 0 until set.
         */
        int to_post_id;
        int at_lover;

        String content;
        /**
         * A plain int with no named values in this class; any number is accepted.
         */
        int comment_resource_type;

        String image_host;
        String image_path;
        int image_height;
        int image_width;
        
        /**
         * Each plural image field is one String, not a list; the class keeps whatever text is set
         * without splitting or checking it.
         */
        String image_paths;
        String image_widths;
        String image_heights;
        String image_hosts;

        public int getAt_lover() {
            return at_lover;
        }

        public void setAt_lover(int at_lover) {
            this.at_lover = at_lover;
        }

        public int getTo_post_id() {
            return to_post_id;
        }

        public void setTo_post_id(int to_post_id) {
            this.to_post_id = to_post_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getComment_resource_type() {
            return comment_resource_type;
        }

        public void setComment_resource_type(int comment_resource_type) {
            this.comment_resource_type = comment_resource_type;
        }

        public String getImage_host() {
            return image_host;
        }

        public void setImage_host(String image_host) {
            this.image_host = image_host;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public int getImage_height() {
            return image_height;
        }

        public void setImage_height(int image_height) {
            this.image_height = image_height;
        }

        public int getImage_width() {
            return image_width;
        }

        public void setImage_width(int image_width) {
            this.image_width = image_width;
        }

        public String getImage_paths() {
            return image_paths;
        }

        public void setImage_paths(String image_paths) {
            this.image_paths = image_paths;
        }

        public String getImage_hosts() {
            return image_hosts;
        }

        public void setImage_hosts(String image_hosts) {
            this.image_hosts = image_hosts;
        }

        public String getImage_widths() {
            return image_widths;
        }

        public void setImage_widths(String image_widths) {
            this.image_widths = image_widths;
        }

        public String getImage_heights() {
            return image_heights;
        }

        public void setImage_heights(String image_heights) {
            this.image_heights = image_heights;
        }
    }

    /**
     * Points a reply at a post, a comment and a sub-comment; any id never set stays 0, the same as
     * an explicit 0.
     */
    public static class AiyaSubCommentBody extends BaseBody{

        int to_post_id;
        int to_comment_id;
        int to_sub_comment_id;

        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTo_post_id() {
            return to_post_id;
        }

        public void setTo_post_id(int to_post_id) {
            this.to_post_id = to_post_id;
        }

        public int getTo_comment_id() {
            return to_comment_id;
        }

        public void setTo_comment_id(int to_comment_id) {
            this.to_comment_id = to_comment_id;
        }

        public int getTo_sub_comment_id() {
            return to_sub_comment_id;
        }

        public void setTo_sub_comment_id(int to_sub_comment_id) {
            this.to_sub_comment_id = to_sub_comment_id;
        }
    }
    
}
