/*
 * Shows a full-screen dialog that cannot be cancelled and has a single confirm button. showDialog
 * stores the caller's listener in a static field and then shows a new instance. A click on the
 * confirm view runs that listener and then dismisses the dialog. Because the field is static, it
 * outlives the fragment instance, and onDestroy clears it unless the activity is being recreated
 * for a configuration change. ImmersionBar styles the status bar in onViewCreated and is released
 * in onDestroy.
 */
package com.dratevan.dev.ui.h;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class WindowPermissionDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static so that a fragment the system recreates after a configuration change can still reach
     * the listener. Only showDialog sets it, and onDestroy clears it.
     */
    public static OnConfirmListener confirmListener;
    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from ImmersionBar setup is printed, not rethrown, so a styling failure
        // does not stop the view from being created.
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        // Lazily creates the bar if onViewCreated has not assigned it, so this method can run
        // without that earlier step.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared when there is no activity or the activity is truly finishing.
        // During a rotation it is kept so that the recreated dialog's confirm button still calls
        // it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            confirmListener = null;
        }
        try {
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static void showDialog(FragmentManager fragmentManager, OnConfirmListener listener) {
        confirmListener = listener;
        new WindowPermissionDialog().show(fragmentManager, "windowPermission");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_window_permission_dialog, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        View close = view.findViewById(R.id.ln_window_permission_dialog_confirm);
        close.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getWindow can return null, so the window's background and size are set only when a
        // window exists.
        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // MATCH_PARENT in both directions makes the dialog window cover the whole screen, not
            // just the size of its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Neither the back key nor a touch outside the window closes the dialog, so the confirm
        // button is the only way out shown here.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ln_window_permission_dialog_confirm) {
            confirmAndDismiss();
        }
    }

    private void confirmAndDismiss() {
        // The listener may be null if it was never set or was already cleared, but the dialog is
        // still dismissed.
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        dismiss();
    }
}
