package com.dratevan.dev.net.body;

public class NoteRequest {

    /**
     * A new note, or an edited one (note_id); one resource is sent as host/path/width/height, several as JSON arrays.
     */
    public static class UserNoteBody extends BaseBody {
        private int user_id;
        private int resource_type;
        private int note_type;
        private long event_happen_datetime;
        private String content;
        private String description;
        private int emotion;
        private String location;
        private String location_name;
        private int length;
        private String host;
        private String path;
        private int width;
        private int height;
        private String widths;
        private String heights;
        private String hosts;
        private String paths;
        private int note_id;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getResource_type() {
            return resource_type;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public int getNote_type() {
            return note_type;
        }

        public void setNote_type(int note_type) {
            this.note_type = note_type;
        }

        public long getEvent_happen_datetime() {
            return event_happen_datetime;
        }

        public void setEvent_happen_datetime(long event_happen_datetime) {
            this.event_happen_datetime = event_happen_datetime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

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

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getWidths() {
            return widths;
        }

        public void setWidths(String widths) {
            this.widths = widths;
        }

        public String getHeights() {
            return heights;
        }

        public void setHeights(String heights) {
            this.heights = heights;
        }

        public String getHosts() {
            return hosts;
        }

        public void setHosts(String hosts) {
            this.hosts = hosts;
        }

        public String getPaths() {
            return paths;
        }

        public void setPaths(String paths) {
            this.paths = paths;
        }

        public void setNote_id(int note_id) {
            this.note_id = note_id;
        }
    }
}
