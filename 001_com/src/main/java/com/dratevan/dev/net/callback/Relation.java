/*
 * Holds two int flags, first_login and show_invite, plus two public constants: a default message
 * string and SHOW, equal to 1.
 */
package com.dratevan.dev.net.callback;

public class Relation {

    public static final String DEFAULT_MSG = "亲爱的，我来了~";
    public static final int SHOW = 1;
    /**
     * Both flags start at 0 until their setters run.
     */
    private int first_login;
    private int show_invite;

    public int getFirst_login() {
        return first_login;
    }

    public void setFirst_login(int first_login) {
        this.first_login = first_login;
    }

    public int getShow_invite() {
        return show_invite;
    }

    public void setShow_invite(int show_invite) {
        this.show_invite = show_invite;
    }
}
