/*
 * Non-cancelable check-in dialog whose only exit in this class is the confirm button. Showing it
 * raises App's check-task blocked flag, and every dismiss, even one where the framework call
 * throws, clears the flag and posts a ResumeEvent, so the two calls bracket the time the dialog is
 * shown. The extra content line follows an App-wide flag read while the views are bound.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.event.ResumeEvent;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 任务打卡对话框
 */
public class TaskCheckDialog extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ln_task_check_dialog, container, false);
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {

        view.findViewById(R.id.ln_task_dialog_confirm_tv).setOnClickListener(this);

        TextView extraContentTv = view.findViewById(R.id.ln_task_dialog_extra_content);
        // The visibility is read from App first and setExtraContentShown(false) is called
        // afterwards, so this App state is reset each time the views are bound.
        if (App.isTaskExtraContentVisible()) {
            extraContentTv.setVisibility(View.VISIBLE);
        } else {
            extraContentTv.setVisibility(View.GONE);
        }
        App.setExtraContentShown(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back press and outside touches are ignored, leaving confirm, which calls dismiss, as the
        // path to resetAndNotify.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void show(@org.jetbrains.annotations.Nullable FragmentManager manager, @org.jetbrains.annotations.Nullable String tag) {
        super.show(manager, tag);
        // Raised only once super.show has returned without throwing. Only resetAndNotify
        // clears it.
        App.getInstance().setCheckTaskBlocked(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ln_task_dialog_confirm_tv) {
            confirm();
        }
    }

    private void confirm() {

        dismiss();
    }

    @Override
    public void dismiss() {
        // finally makes resetAndNotify run even if super.dismiss throws; without it the blocked
        // flag raised in show would stay set.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resetAndNotify();
        }
    }

    private void resetAndNotify() {
        // Exceptions are printed instead of thrown because this runs inside dismiss's finally
        // block, where a throw would escape from dismiss.
        try {
            // reset switch
            App.getInstance().setCheckTaskBlocked(false);
            EventBus.getDefault().post(new ResumeEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
