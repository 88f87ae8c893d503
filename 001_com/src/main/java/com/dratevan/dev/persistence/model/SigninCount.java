package com.dratevan.dev.persistence.model;

/**
 * How many days in a row the couple signed in.
 */
public class SigninCount {
    int number;

    public int getNumber() {
        return number;
    }
}
