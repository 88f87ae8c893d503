package com.dratevan.dev.ui.dialog_reconfiguration;

/**
 * The list dialog of {@link com.dratevan.dev.ui.listdialog.ListDialogFragment}, taking its rows
 * and click listener as a {@link ListDialogData}.
 */
public class ListDialogFragment extends com.dratevan.dev.ui.listdialog.ListDialogFragment {

    public void setmDialogData(ListDialogData data) {
        setParams(data);
    }
}
