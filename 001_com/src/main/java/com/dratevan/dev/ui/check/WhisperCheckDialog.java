/*
 * Non-cancelable dialog that, on confirm, notifies the host and then resets app-wide flags.
 * onAttach picks up an OnConfirmListener from the host context. show raises App's check-dialog
 * blocked flag, and every dismiss clears it, turns notifications off through
 * setNotifyEnabled(false) and posts a ResumeEvent and an ExitEvent.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.Context;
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
import com.dratevan.dev.event.ExitEvent;
import com.dratevan.dev.event.ResumeEvent;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 悄悄话打卡对话框
 */
public class WhisperCheckDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);

        // Only a host that implements OnConfirmListener gets the callback; otherwise listener
        // stays null and confirm just dismisses.
        if (context instanceof OnConfirmListener)
            listener = (OnConfirmListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ln_whisper_check_dialog, container, false);
        bindViews(view);

        return view;

    }

    private OnConfirmListener listener;

    private void bindViews(View view) {

        view.findViewById(R.id.ln_whisper_dialog_confirm_tv).setOnClickListener(this);

        TextView extraContentTv = view.findViewById(R.id.ln_whisper_dialog_extra_content);
        // Extra content visibility follows App's whisper flag, which is only read here, not reset.
        if (App.isWhisperExtraContentVisible()) {
            extraContentTv.setVisibility(View.VISIBLE);
        } else {
            extraContentTv.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back press and outside touches are ignored, so confirm is the path to dismiss in this
        // class.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ln_whisper_dialog_confirm_tv) {
            confirm();
        }
    }

    @Override
    public void show(@org.jetbrains.annotations.Nullable FragmentManager manager, @org.jetbrains.annotations.Nullable String tag) {
        try {
            // The flag is set in finally, so it is raised even when super.show throws; a later
            // dismiss is what clears it.
            super.show(manager, tag);
        } finally {
            App.getInstance().setCheckDialogBlocked(true);
        }
    }

    private void confirm() {
        if (listener != null) {
            // The listener runs before dismiss, while the dialog is still attached.
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // resetAndNotify sits in finally so the flags are reset and both events posted even if
        // super.dismiss throws.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resetAndNotify();
        }
    }

    private void resetAndNotify() {
        try {
            // reset switch
            App.getInstance().setCheckDialogBlocked(false);
            // Both flags are changed before the events are posted, so subscribers reacting to
            // ResumeEvent or ExitEvent see the reset state.
            App.getInstance().setNotifyEnabled(false);

            EventBus.getDefault().post(new ResumeEvent());
            EventBus.getDefault().post(new ExitEvent());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host context, as checked in onAttach, to react to the confirm button.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
