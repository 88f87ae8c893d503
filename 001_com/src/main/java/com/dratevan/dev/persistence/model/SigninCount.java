package com.dratevan.dev.persistence.model;

/**
 * How many days in a row the couple signed in.
 */
public class SigninCount {
    int number;
    String url;

    public String getUrl() {
        return url;
    }

    public int getNumber() {
        return number;
    }
}
