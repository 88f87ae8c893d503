/*
 * Full-screen success notice that closes itself three seconds after it becomes visible. View
 * creation and each onStart schedule the same runnable on the main looper, removing any pending
 * copy first. onStop cancels it, so the delay restarts whenever the dialog comes back into view.
 * When the runnable fires, the host is told through Callback if its context implemented it at
 * attach time, and then the dialog dismisses. The back key is consumed, and ImmersionBar styles
 * the status bar once the view exists.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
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

/**
 * 恢复记录成功
 */
public class RestoreHistorySuccessDialog extends BaseDialogFragment {

    public interface Callback {
        void onDismissed();
    }

    private Callback callback;

    /**
     * Bound to the main looper, so the runnable and its dismiss() run on the UI thread.
     */
    private final Handler autoDismissHandler = new Handler(Looper.getMainLooper());
    /**
     * A single stored Runnable instance lets removeCallbacks find and cancel exactly what
     * postDelayed queued.
     */
    private final Runnable autoDismissRunnable = this::onAutoDismiss;

    //沉浸式状态栏
    private ImmersionBar immersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Errors during status bar setup are printed and ignored, so the notice still appears.
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImmersionBar() {
        if(immersionBar == null)
            immersionBar = ImmersionBar.with(this);
        immersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    /**
     * Shows a new instance under a fixed tag; no arguments are needed.
     */
    public static void show5(FragmentManager supportFragmentManager) {
        RestoreHistorySuccessDialog dialog = new RestoreHistorySuccessDialog();
        dialog.show(supportFragmentManager, "RestoreHistorySuccessDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.restore_history_success_dialog, container, false);

        // Arms the timer at view creation; onStart arms it again, and scheduleAutoDismiss keeps
        // only one run pending.
        scheduleAutoDismiss();

        return view;
    }

    private void scheduleAutoDismiss() {

        // Removing first means each new schedule resets the 3000 ms delay instead of queuing a
        // second dismissal.
        autoDismissHandler.removeCallbacks(autoDismissRunnable);
        autoDismissHandler.postDelayed(autoDismissRunnable, 3000);
    }

    @Override
    public void onStart() {
        super.onStart();
        scheduleAutoDismiss();
    }

    @Override
    public void onStop() {
        // Cancelling on stop keeps the runnable from calling dismiss() while the fragment is not
        // started.
        autoDismissHandler.removeCallbacks(autoDismissRunnable);
        super.onStop();
    }

    private void onAutoDismiss() {
        // The host is notified first, and the dialog closes afterwards.
        if (callback != null) {
            callback.onDismissed();
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Back presses are swallowed; other keys fall through to normal handling.
        dialog.setOnKeyListener((di, i, event) -> isBackKey(di, i, event));

        return dialog;
    }

    /**
     * Returns true for every back key event, whether the key goes down or up, which marks it as
     * handled. The dialog and event arguments are unused.
     */
    private static boolean isBackKey(DialogInterface di, int i, KeyEvent e) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
