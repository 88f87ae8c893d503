/*
 * Extends the positive-button dialog data with a negative button label, which keeps its built-in
 * default text until setButtonStrNegative replaces it.
 */
package com.dratevan.dev.ui.dialog_reconfiguration;

public class AlertDialogData extends AlertPositiveDialogData{
    private String buttonStrNegative = "\u53d6\u6d88" ;
    public String getButtonStrNegative() {
        return buttonStrNegative;
    }

    public void setButtonStrNegative(String buttonStrNegative) {
        this.buttonStrNegative = buttonStrNegative;
    }
}
