/*
 * Plays a frame animation in a full-screen, transparent dialog that back presses and outside
 * touches cannot cancel. onCreateView inflates the layout and starts the animation set as the
 * image view's background, keeping it in the animation field; onDestroy stops it and clears the
 * field. Nothing in this class dismisses the dialog.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

/**
 * Explanation: 打卡提示窗口
 */
public class CheckIndicatorDialog extends BaseDialogFragment
{
    /**
     * Held from playIndicator until onDestroy so the running animation can be stopped; stays null
     * if the background could not be used as an AnimationDrawable.
     */
    private AnimationDrawable animation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ln_check_indicator_dialog, container, false);
        playIndicator(rootView);
        return rootView;
    }

    private void playIndicator(View rootView)
    {
        ImageView bgIv = rootView.findViewById(R.id.ln_check_indicator_dialog_bg_iv);
        try
        {
            bgIv.setBackgroundResource(R.drawable.ln_check_indicator_png);
            // The cast throws if the drawable resource is not an animation list; the catch prints
            // it and the dialog still shows, without animation.
            animation = (AnimationDrawable) bgIv.getBackground();
            if (animation != null)
            {
                animation.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Matching the parent in both directions makes the transparent window cover the whole
            // screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (animation != null)
            {
                animation.stop();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleared in finally so the drawable reference is dropped even if stop throws.
            animation = null;
        }
    }
}
