/*
 * Response holder combining a nested ShowoffStats of six counters with sign-in data, jump text and
 * URL, a book URL and a page total. ShowoffStats has getters only, named with a Cnt suffix in
 * place of _count, so its counters have no setters. The outer class mixes one public field with
 * private fields behind accessors.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.model.SigninCount;

public class ShowoffStatsCallBack {
    /**
     * stats is public with no accessor, so callers read it as a field; it is null until assigned.
     */
    public ShowoffStats stats;

    /**
     * 签到信息
     */
    private SigninCount signin;
    private String jump_text;
    private String book_url;
    private String jump_url;
    /**
     * total_page has a getter but no setter, unlike the other private fields here.
     */
    private int total_page;

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    public String getJump_text() {
        return jump_text;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_text(String jump_text) {
        this.jump_text = jump_text;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public SigninCount getSignin() {
        return signin;
    }

    public void setSignin(SigninCount signin) {
        this.signin = signin;
    }

    public int getTotal_page() {
        return total_page;
    }


    /**
     * Static nested class, so it can be created without an outer instance. Each getter returns its
     * counter unchanged, which is 0 if the counter was never set.
     */
    public static class ShowoffStats{
        private int audio_count;
        private int note_count;
        private int image_count;
        private int video_count;
        private int favorite_count;
        private int dating_count;

        public int getAudioCnt() {
            return audio_count;
        }

        public int getNoteCnt() {
            return note_count;
        }

        public int getImageCnt() {
            return image_count;
        }

        public int getVideoCnt() {
            return video_count;
        }

        public int getFavoriteCnt() {
            return favorite_count;
        }

        public int getDatingCnt() {
            return dating_count;
        }
    }
}
