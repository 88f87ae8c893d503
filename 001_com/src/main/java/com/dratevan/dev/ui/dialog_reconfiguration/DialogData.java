package com.dratevan.dev.ui.dialog_reconfiguration;

import android.view.Gravity;

/**
 * What every dialog of this package shows: the message and its gravity (centred unless set).
 */
public class DialogData {
    private String message;
    private int gravity = Gravity.CENTER;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
