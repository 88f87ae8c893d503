package com.dratevan.dev.persistence.type;

import java.io.Serializable;

/**
 * Whether the male and the female side show the chat content in notifications.
 */
public class ShowChatInfo implements Serializable {
    boolean male;
    boolean female;

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public boolean isFemale() {
        return female;
    }

    public void setFemale(boolean female) {
        this.female = female;
    }
}
