package com.dratevan.dev.ui.store;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.ui.store.StoreMarkets.StoreApp;
import com.dratevan.dev.ui.widget.GradeContainer;
import com.dratevan.dev.util.LNSPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreDialog extends BaseDialogFragment implements View.OnClickListener {
    public static void show(FragmentManager manager) {
        new StoreDialog().show(manager, "store");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ln_store_dialog, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        v.findViewById(R.id.ln_store_dialog_next_tv).setOnClickListener(this);
        v.findViewById(R.id.ln_store_dialog_go_tv).setOnClickListener(this);
        ((GradeContainer) v.findViewById(R.id.ln_store_dialog_grade_container)).setAction(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Swallowing back, together with setCancelable(false), means only the buttons' dismiss
        // calls close this dialog.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> consumeBackKey(dialogInterface, keyCode, event));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_store_dialog_go_tv:
                onGoClicked();
                return;
            case R.id.ln_store_dialog_next_tv:
                onNextClicked();
                return;
            default:
                return;
        }
    }

    private void onNextClicked() {
        // Logs 0 and stores stateB 0, which also moves firstDay up to lastDay.
        reportRating(0);
        saveGrade(0);
        dismiss();
    }

    private void onGoClicked() {
        // Logged and saved before the try, so the choice is kept even if no store can be opened.
        reportRating(1);
        saveGrade(1);
        try {
            Context context = getContext();
            List<StoreApp> stores = StoreMarkets.getInstalledMarkets(context);
            // Primary stores are tried in list order before any secondary one; contains relies on
            // StoreApp equality against the installed list.
            for (StoreApp primaryStore : StoreMarkets.primaryStores) {
                if (stores.contains(primaryStore)) {
                    StoreMarkets.openMarket(context, primaryStore.getPackageName());
                    dismiss();
                    return;
                }
            }
            for (StoreApp secondaryStore : StoreMarkets.secondaryStores) {
                if (stores.contains(secondaryStore)) {
                    StoreMarkets.openMarket(context, secondaryStore.getPackageName());
                    dismiss();
                    return;
                }
            }
            // Fallback when no listed store is installed; NEW_TASK lets the activity start from a
            // context that is not an activity. If nothing handles the link, the catch prints the
            // error and the dialog stays open.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportRating(int stars) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("7_ratings_b", "" + stars);
        EventTracker.instance.track("7_ratings_b", attrs);
    }

    /**
     * Same read-modify-write as in GradeDialog but on stateB; setStateB(0) restarts the wait by
     * setting firstDay to lastDay, while 1 only records the choice.
     */
    private void saveGrade(int action) {
        try {
            StoreItemState state = LNSPUtils.getGradeRecord();
            state.setStateB(action);
            LNSPUtils.updateGradeRecord(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Consumes the back key (code 4) so the dialog cannot be dismissed with it.
    private static boolean consumeBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
