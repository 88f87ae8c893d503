package com.dratevan.dev.util.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells what a screen recording does before it starts. Confirming calls the host activity's
 * onConfirm, cancelling its onCancel.
 */
public class LNRecordVideoTipDialog extends DialogFragment {

    public interface OnRecordChoiceListener {
        void onConfirm();

        void onCancel();
    }

    private OnRecordChoiceListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnRecordChoiceListener) {
            listener = (OnRecordChoiceListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("将录制10秒屏幕视频，录制中请不要离开当前页面")
                .setPositiveButton("开始录制", (d, w) -> {
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
    }
}
