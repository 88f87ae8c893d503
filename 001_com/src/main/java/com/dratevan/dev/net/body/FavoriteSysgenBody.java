/*
 * Request body holding a date string and the int ty. The no-argument constructor leaves date null
 * and ty 0; the two-argument one sets both.
 */
package com.dratevan.dev.net.body;

public class FavoriteSysgenBody extends BaseBody {
    String date;
    int ty;

    public FavoriteSysgenBody() {
    }

    public FavoriteSysgenBody(String date, int ty) {
        this.date = date;
        this.ty = ty;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }
}
