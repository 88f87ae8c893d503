package com.dratevan.dev.net.callback;

import java.util.List;

public class UserFavQuoteCallBack {
    private List<Quotes> quotes;

    public List<Quotes> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<Quotes> quotes) {
        this.quotes = quotes;
    }

    /** Ordered by quote id; the favourites screen sorts and reverses them, newest first. */
    public static class Quotes implements Comparable<Quotes> {
        private int id;
        private String image_url;

        public int getId() {
            return id;
        }

        @Override
        public int compareTo(Quotes other) {
            return Integer.compare(id, other.id);
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
