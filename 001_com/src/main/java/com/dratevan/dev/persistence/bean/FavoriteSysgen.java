/*
 * Data bean extending BaseModel with a date string, an owner user id and an int ty, each behind a
 * getter and setter, alongside five named int constants numbered 1 through 5.
 */
package com.dratevan.dev.persistence.bean;

import com.dratevan.dev.persistence.bean.base.BaseModel;

public class FavoriteSysgen extends BaseModel {
    public static final int BirthBoy = 1;
    public static final int BirthGirl = 2;
    public static final int FirstKill = 3;
    public static final int FirstSex = 4;
    public static final int FirstTrip = 5;


    String date;
    String owner_user_id;

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    int ty;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(String owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

}
