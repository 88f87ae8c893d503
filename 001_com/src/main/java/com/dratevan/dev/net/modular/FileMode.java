package com.dratevan.dev.net.modular;

/**
 * Answers of the file upload server, parsed by Gson from the upload's return body.
 */
public class FileMode {

    /**
     * One stored file: name is its key on the server, size in bytes, width and height of an
     * image. error is set only when the upload failed.
     */
    public static class FileUploadMode {
        private String name;
        private long size;
        private int width;
        private int height;
        private String hash;
        private String error;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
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

        public String getHash() {
            return hash;
        }

        public String getError() {
            return error;
        }
    }
}
