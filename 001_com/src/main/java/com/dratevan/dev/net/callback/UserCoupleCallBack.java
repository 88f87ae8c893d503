/*
 * Holds two UserType values, one under male and one under female, passed through plain accessors.
 * Either stays null until set, and nothing checks that both are present.
 */
package com.dratevan.dev.net.callback;

import com.dratevan.dev.persistence.type.UserType;

public class UserCoupleCallBack {
    UserType male;
    UserType female;

    public UserType getMale() {
        return male;
    }

    public void setMale(UserType male) {
        this.male = male;
    }

    public UserType getFemale() {
        return female;
    }

    public void setFemale(UserType female) {
        this.female = female;
    }
}
