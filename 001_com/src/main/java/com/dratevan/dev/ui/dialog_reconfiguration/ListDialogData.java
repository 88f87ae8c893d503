package com.dratevan.dev.ui.dialog_reconfiguration;

import com.dratevan.dev.ui.listdialog.ListDialogParams;

/**
 * {@link ListDialogParams} under the setter name the chat screens use.
 */
public class ListDialogData extends ListDialogParams {

    public void setmItems(String[] items) {
        setItems(items);
    }
}
