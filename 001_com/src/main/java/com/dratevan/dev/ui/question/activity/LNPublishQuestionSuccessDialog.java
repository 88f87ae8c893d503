package com.dratevan.dev.ui.question.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A question was published: tells the user so, with one button that closes the dialog.
 */
public class LNPublishQuestionSuccessDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("问题已发布")
                .setPositiveButton("确定", null)
                .create();
    }
}
