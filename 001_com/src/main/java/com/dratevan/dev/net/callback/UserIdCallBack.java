/*
 * Carries four ints: a gender code and the female, male and lovers ids. All start at 0.
 */
package com.dratevan.dev.net.callback;

public class UserIdCallBack {
    /**
     * gender has no named values here, and nothing links it to whether male_id or female_id
     * applies.
     */
    int gender;
    int female_id;
    int male_id;
    int lovers_id;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFemale_id() {
        return female_id;
    }

    public void setFemale_id(int female_id) {
        this.female_id = female_id;
    }

    public int getMale_id() {
        return male_id;
    }

    public void setMale_id(int male_id) {
        this.male_id = male_id;
    }

    public int getLovers_id() {
        return lovers_id;
    }

    public void setLovers_id(int lovers_id) {
        this.lovers_id = lovers_id;
    }


}
