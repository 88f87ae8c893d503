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

    public static class Quotes {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
