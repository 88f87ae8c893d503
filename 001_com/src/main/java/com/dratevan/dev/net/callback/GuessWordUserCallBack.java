package com.dratevan.dev.net.callback;

import java.util.List;

public class GuessWordUserCallBack {
    private List<Words> words;

    public List<Words> getWords() {
        return words;
    }

    public void setWords(List<Words> words) {
        this.words = words;
    }

    /**
     * A word the user gave to the guessing game, with its review status.
     */
    public static class Words {
        private String name;
        private String tip1;
        private String tip2;
        private int status;
        private long create_timestamp;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTip1() {
            return tip1;
        }

        public void setTip1(String tip1) {
            this.tip1 = tip1;
        }

        public String getTip2() {
            return tip2;
        }

        public void setTip2(String tip2) {
            this.tip2 = tip2;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreate_timestamp() {
            return create_timestamp;
        }

        public void setCreate_timestamp(long create_timestamp) {
            this.create_timestamp = create_timestamp;
        }
    }
}
