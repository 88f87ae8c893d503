/*
 * Shows a full-screen loading overlay: a frame animation and a tip over a translucent black
 * backdrop. show packs the background, tip, position and two flags into the arguments bundle.
 * setupViews starts the animation and schedules, after one full pass of its frames, a report of
 * the tag, position and flags to the host's LoadingResultListener, followed by dismissal. The
 * dialog cannot be cancelled or closed with back, and onDestroy drops any pending report and stops
 * the animation.
 */
package com.dratevan.dev.ui.film;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import org.jetbrains.annotations.NotNull;

public class FilmLoadingDialog extends BaseDialogFragment {
    private static final String BG_KEY = "bg";
    private static final String TIP_KEY = "tip";
    private static final String POSITION_KEY = "position";
    private static final String RE_JOIN_KEY = "reJoin";
    private static final String AUTO_COMPLETE_KEY = "autoComplete";

    /**
     * Set only in onAttach, when the host context implements LoadingResultListener; otherwise no
     * result is reported, but the dialog still dismisses.
     */
    private LoadingResultListener mLoadingResultListener;
    private AnimationDrawable mFrameAnimation;
    private ImmersionBar mImmersionBar;
    /**
     * Main-looper Handler holding the delayed report; onDestroy removes all its callbacks, so no
     * report fires after destruction.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            mImmersionBar = ImmersionBar.with(this);
            applyImmersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyImmersion() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar.transparentStatusBar().statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (context instanceof LoadingResultListener) {
            mLoadingResultListener = (LoadingResultListener) context;
        }
    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive fragment
     * recreation; the tag comes back as the first onResult argument.
     */
    public static void show(FragmentManager fm, String tag, int bgResId, String tip, long position, boolean reJoin, boolean autoComplete) {
        FilmLoadingDialog dialog = new FilmLoadingDialog();
        Bundle args = new Bundle();
        args.putInt(BG_KEY, bgResId);
        args.putString(TIP_KEY, tip);
        args.putLong(POSITION_KEY, position);
        args.putBoolean(RE_JOIN_KEY, reJoin);
        args.putBoolean(AUTO_COMPLETE_KEY, autoComplete);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ln_film_loading_dialog, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        ImageView bgImg = (ImageView) view.findViewById(R.id.ln_film_loading_bg_iv);
        TextView tip = (TextView) view.findViewById(R.id.ln_film_loading_tv);
        try {
            int bgResId = getBgResId();
            String tipStr = getTip();

            // -1 is what getBgResId returns when no background was stored in the arguments.
            if(bgResId == -1) {
                dismiss();
            }
            bgImg.setBackgroundResource(bgResId);
            tip.setText(tipStr);
            // The background must be an AnimationDrawable; otherwise the cast throws, the catch
            // logs it and no report is ever scheduled.
            mFrameAnimation = (AnimationDrawable) bgImg.getBackground();
            if (null != mFrameAnimation) {
                mFrameAnimation.start();
                startFrameLoop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Waits for one full run of the frame animation before reporting the result
    private void startFrameLoop() {
        // Sums every frame's duration, e.g. frames of 100, 100 and 200 ms give a 400 ms delay, so
        // the report fires after the first pass whether or not the animation repeats.
        int totalDuration = 0;
        for (int i = 0; i < mFrameAnimation.getNumberOfFrames(); i++) {
            totalDuration += mFrameAnimation.getDuration(i);
        }
        mHandler.postDelayed(this::notifyResultAndDismiss, totalDuration);
    }

    private void notifyResultAndDismiss() {
        if (mLoadingResultListener != null) {
            // Missing arguments reach the listener as -1 and false through the getters below.
            mLoadingResultListener.onResult(getTag(), getPosition(), isReJoin(), isAutoComplete());
        }
        dismiss();
    }

    /**
     * Each getter reads the arguments bundle and falls back to its default (-1, empty string or
     * false) when the bundle or key is absent.
     */
    private int getBgResId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getInt(BG_KEY, -1);
        }
        return -1;
    }

    private String getTip() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString(TIP_KEY, "");
        }
        return "";
    }

    private long getPosition() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getLong(POSITION_KEY, -1);
        }
        return -1;
    }

    private boolean isReJoin() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(RE_JOIN_KEY, false);
        }
        return false;
    }

    private boolean isAutoComplete() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getBoolean(AUTO_COMPLETE_KEY, false);
        }
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The color string is ARGB, giving a translucent black backdrop behind the full-screen
            // layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Together with the key listener below, neither touches nor back close the dialog; only
        // the scheduled report dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(FilmLoadingDialog::isBackKey);
        return dialog;
    }

    // Consumes the back key so the loading dialog cannot be closed
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for both the down and up back events, consuming them; any other key is left
        // to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onDestroy() {
        // Removed before super, so a pending report cannot run once destruction begins.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        try {
            if (mFrameAnimation != null) {
                mFrameAnimation.stop();
            }
            if (mImmersionBar != null) {
                mImmersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so the destroyed dialog keeps no reference to the drawable even
            // if stopping it throws.
            mFrameAnimation = null;
        }
    }

    public interface LoadingResultListener {
        void onResult(String tag, long position, boolean reJoin, boolean autoComplete);
    }
}
