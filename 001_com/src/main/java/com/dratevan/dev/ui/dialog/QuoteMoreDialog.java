package com.dratevan.dev.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;

/**
 * The "more quotes" window shown after the daily quote is closed: it leads to the saved quotes.
 */
public class QuoteMoreDialog extends DialogFragment {

    private static final String TAG = "QuoteMoreDialog";

    public static void show(FragmentManager fragmentManager) {
        new QuoteMoreDialog().show(fragmentManager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("更多每日一句")
                .setPositiveButton("查看", (dialog, which) ->
                        startActivity(new Intent(requireContext(), QuoteFavoriteActivity.class)))
                .setNegativeButton("关闭", null)
                .create();
    }
}
