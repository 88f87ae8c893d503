/*
 * Shows a popup that back presses and outside touches cannot cancel, with an optional image, a
 * title and a body, all read from the arguments bundle under the three keys below. bindViews wires
 * the confirm button. With no image URL it fills the text at once; otherwise it starts a Glide
 * load into the image view with a placeholder and fills the text when the load succeeds or fails.
 * The key listener swallows the back key, so the confirm button is the way out, and dismiss
 * swallows exceptions.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class CheckPopupDialog extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Package-visible keys for the image URL, title and body, used by callers in this package; a
     * missing key or null value reads as an empty string.
     */
    static final String imageKey = "image_key";
    static final String titleKey = "title_key";
    static final String contentKey = "content_key";

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ln_check_popup_dialog, container, false);
        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View rootView)
    {
        imageView = rootView.findViewById(R.id.ln_check_popup_dialog_bg_iv);
        titleView = rootView.findViewById(R.id.ln_check_popup_dialog_title_tv);
        contentView = rootView.findViewById(R.id.ln_check_popup_dialog_content_tv);

        rootView.findViewById(R.id.ln_check_popup_dialog_confirm_tv).setOnClickListener(this);
        if (TextUtils.isEmpty(getImageUrl()))
        {
            // 无图片时直接展示内容部分
            showContent();
        }
        else
        {
            // With a URL, the title and body stay unset until the target reports the image ready
            // or failed.
            loadImage();
        }
    }

    private void loadImage()
    {
        try
        {
            // requireContext throws when detached; the catch then shows the text anyway.
            GlideImageLoader.with(requireContext())
                    .load(getImageUrl())
                    .placeholder(R.drawable.ln_check_popup_dialog_bg)
                    .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(imageView)
                    {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition)
                        {
                            // The base call sets the drawable on imageView before the text is
                            // filled in.
                            super.onResourceReady(resource, transition);
                            showContent();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder)
                        {
                            // A failed load still fills the text, so the popup shows its title and
                            // body without the image.
                            super.onLoadFailed(placeholder);
                            showContent();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // 图片加载失败，展示文字部分
            showContent();
        }
    }

    private void showContent()
    {
        // Makes the image view visible on every path and reads both texts from the arguments at
        // this moment.
        imageView.setVisibility(View.VISIBLE);
        titleView.setText(getTitle());
        contentView.setText(getContent());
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
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The listener returns true for the back key, consuming both press and release so the key
        // does not reach the dialog's own back handling.
        dialog.setOnKeyListener(CheckPopupDialog::isBackKey);
        return dialog;
    }

    private String getImageUrl()
    {
        String url = "";
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            url = arguments.getString(imageKey, "");
        }
        return url;
    }

    private String getTitle()
    {
        String title = "";
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            title = arguments.getString(titleKey, "");
        }

        // Example: "Day 7" becomes "- Day 7 -"; an empty title stays empty, with no dashes.
        if (!TextUtils.isEmpty(title))
        {
            // 有内容，包裹-内容-，形成指定样式
            title = String.format("- %s -", title);
        }
        return title;
    }

    private String getContent()
    {
        String content = "";
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            content = arguments.getString(contentKey, "");
        }
        return content;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ln_check_popup_dialog_confirm_tv)
        {
            closeDialog();
        }
    }

    private void closeDialog()
    {
        dismiss();
    }

    @Override
    public void dismiss()
    {
        // Exceptions from the base dismiss are printed and dropped, so a confirm click in a state
        // where dismiss fails does not crash.
        try
        {
            super.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for the back key, so every other key passes through unhandled.
     */
    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
    {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
