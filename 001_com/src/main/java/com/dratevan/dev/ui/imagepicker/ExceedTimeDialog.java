/*
 * Shows a full-screen, non-cancelable dialog after face detection times out. Its only way out is
 * the confirm view, which notifies the host through ExceedTimeListener and then dismisses the
 * dialog. The listener is taken from the context in onAttach, so only a host activity that
 * implements the interface gets the callback. LNFaceLivenessExpActivity implements it.
 */
package com.dratevan.dev.ui.imagepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

/**
 * 超时提示窗
 */
public class ExceedTimeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * onConfirm is called once per tap on the confirm view, before the dialog dismisses.
     */
    interface ExceedTimeListener {
        void onConfirm();
    }

    private ExceedTimeListener listener;

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // If the context does not implement the interface, listener stays null and confirming only
        // dismisses the dialog.
        if (context instanceof ExceedTimeListener) {
            listener = (ExceedTimeListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_face_detect_exceed_time_dialog, container, false);
        bindConfirmButton(view);
        return view;
    }

    private void bindConfirmButton(View parent) {
        View confirmTv = parent.findViewById(R.id.ln_face_detect_confirm_tv);
        confirmTv.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The ARGB value #80000000 is black at alpha 0x80, which is 128 of 255, about half
            // opacity. With the match-parent layout, this dims the whole screen behind the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // With both cancel paths turned off, neither the back button nor a touch outside can close
        // the dialog, so the confirm view is the only exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ln_face_detect_confirm_tv) {
            confirm();
        }
    }

    private void confirm() {
        // The listener is notified before dismiss, so the host can finish itself while the dialog
        // is still showing.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }
}
