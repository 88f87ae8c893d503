package com.dratevan.dev.persistence.type;

import java.io.Serializable;

/**
 * One draw-and-guess word with its two hints, as the server's game info and the drawer's
 * operation command carry it.
 */
public class GuessType implements Serializable {
    private String name;
    private String tip1;
    private String tip2;
    private String owner_user_name;

    /** The name of the user whose word this is. */
    public String getOwner_user_name() {
        return owner_user_name;
    }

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
}
