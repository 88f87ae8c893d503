/*
 * Adds a positive button label to DialogData's message and gravity; the label has a built-in
 * default until setButtonStrPositive replaces it.
 */
package com.dratevan.dev.ui.dialog_reconfiguration;

public class AlertPositiveDialogData extends DialogData {
    private String buttonStrPositive = "\u786e\u5b9a" ;
    public String getButtonStrPositive() {
        return buttonStrPositive;
    }

    public void setButtonStrPositive(String buttonStrPositive) {
        this.buttonStrPositive = buttonStrPositive;
    }
}
