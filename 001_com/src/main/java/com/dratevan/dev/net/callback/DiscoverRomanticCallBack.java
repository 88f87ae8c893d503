package com.dratevan.dev.net.callback;

import java.util.List;

/**
 * The romantic machine's topics; each opens its url.
 */
public class DiscoverRomanticCallBack {
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public static class Topic {
        private String url;
        private String icon;
        private String title;
        /** Seconds; 0 when the topic has no date. */
        private long pub_timestamp;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public long getPub_timestamp() {
            return pub_timestamp;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
