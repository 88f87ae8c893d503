package com.dratevan.dev.util.record;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that the recorded video is in the album before sharing. The fragment tag names the
 * platform; confirming hands that tag to the host activity's onConfirm.
 */
public class LNShareVideoTipDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onConfirm(String platform);
    }

    private OnConfirmListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnConfirmListener) {
            listener = (OnConfirmListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("视频已保存到相册，分享时请从相册选择")
                .setPositiveButton("去分享", (d, w) -> {
                    if (listener != null && getTag() != null) listener.onConfirm(getTag());
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
