/*
 * Wraps a single Word. The nested Word class holds two tip strings, a status code, a name, and the
 * owning user's name and id. The outer class only stores and returns the Word reference, and
 * Word's accessors store and return values without checks.
 */
package com.dratevan.dev.net.callback;

public class GuessWorldCallBack {


    Word word;

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public static class Word {

        String tip1;
        String tip2;
        /**
         * status is a plain int with no named values here and starts at 0.
         */
        int status;
        String name;
        String owner_user_name;
        /**
         * owner_user_id and owner_user_name are stored independently; nothing keeps them
         * consistent with each other.
         */
        int owner_user_id;

        public String getTip1() {
            return tip1;
        }

        public void setTip1(String tip1) {
            this.tip1 = tip1;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTip2() {
            return tip2;
        }

        public void setTip2(String tip2) {
            this.tip2 = tip2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOwner_user_name() {
            return owner_user_name;
        }

        public void setOwner_user_name(String owner_user_name) {
            this.owner_user_name = owner_user_name;
        }

        public int getOwner_user_id() {
            return owner_user_id;
        }

        public void setOwner_user_id(int owner_user_id) {
            this.owner_user_id = owner_user_id;
        }
    }
}
