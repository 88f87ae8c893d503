/*
 * Shows an introduction to the check-in challenge as a full-screen dialog over a half-transparent
 * black backdrop that back presses and outside touches cannot cancel. Callers open it through
 * showDialog under the tag "checkIntroduce". Once the view exists, onViewCreated sets up
 * ImmersionBar for a transparent status bar with dark icons, and onDestroy releases it. The
 * confirm button opens the daily challenge deep link and dismisses; the cancel button only
 * dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNJumpUtil;

/**
 * Explanation: 打卡介绍弹窗
 */
public class CheckIntroduceDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Created in onViewCreated and released in onDestroy; stays null if ImmersionBar.with threw,
     * which the null check in onDestroy allows for.
     */
    private ImmersionBar immersionBar;

    /**
     * 展示打卡引导窗口
     */
    public static void showDialog(FragmentManager manager)
    {
        // Builds a fresh instance with no arguments on every call; calling twice adds two dialogs
        // under the same tag.
        CheckIntroduceDialog dialog = new CheckIntroduceDialog();
        dialog.show(manager, "checkIntroduce");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Failures from the status bar library are printed and ignored, so the dialog still shows
        // with the default status bar.
        try
        {
            immersionBar = ImmersionBar.with(this);
            setupImmersionBar();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setupImmersionBar()
    {
        // Creates the bar here if it is still null, so setupImmersionBar also works when called on
        // its own.
        if (immersionBar == null)
        {
            immersionBar = ImmersionBar.with(this);
        }
        // A transparent status bar with dark font and fitsSystemWindows off lets the full-screen
        // backdrop reach under the status bar; keyboardEnable has the library adjust for the soft
        // keyboard.
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (immersionBar != null)
            {
                immersionBar.destroy();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,-1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ln_check_introduce_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView)
    {
        rootView.findViewById(R.id.check_introduce_confirm_tv).setOnClickListener(this);
        rootView.findViewById(R.id.check_introduce_cancel_tv).setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
        {
            // Alpha 0x80 over black gives a backdrop at about half opacity.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Set on the fragment, which applies it to its dialog, so back presses do not close it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Any other id falls to the default branch and does nothing.
        switch (v.getId())
        {
            case R.id.check_introduce_confirm_tv:
                onConfirm();
                break;
            case R.id.check_introduce_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void onConfirm()
    {
        // The deep link opens only while a context is attached; dismiss runs either way.
        Context context = getContext();
        if (context != null)
        {
            LNJumpUtil.jump(context, "lianaiji://open.dailyChallenge");
        }
        dismiss();
    }
}
