package com.dratevan.dev.ui.dialog_reconfiguration;

/**
 * The data of {@link EditDialogFragment}: the alert's message and labels and the input's hint.
 */
public class EditDialogData extends AlertDialogData {
    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
