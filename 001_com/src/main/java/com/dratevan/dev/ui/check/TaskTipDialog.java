/*
 * Full-screen dialog that shows one image loaded with Glide from the URL stored under IMAGE_KEY in
 * the arguments. The close button stays hidden and the progress bar visible until Glide delivers
 * the image; an empty URL or a failed load dismisses the dialog instead. dismiss swallows
 * exceptions because it is reached from view creation and from Glide callbacks, not only from a
 * click.
 */
package com.dratevan.dev.ui.check;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseDialogFragment;

public class TaskTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Public so callers can put the URL into the arguments before showing; there is no factory
     * method, and a missing key reads as an empty string.
     */
    public static final String IMAGE_KEY = "image_key";
    private ImageView tipImage;
    private ImageView closeImage;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate because a DialogFragment style has to be set before the dialog is
        // created.
        setStyle(STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ln_task_tip_dialog, container, false);
        bindViews(view);
        // Runs after bindViews because the Glide callbacks write to progressBar and closeImage.
        loadImage();

        return view;
    }

    private String getImageUrl() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getString(IMAGE_KEY, "");
        }

        return "";
    }

    private void bindViews(View view) {
        tipImage = (ImageView) view.findViewById(R.id.ln_task_tip_iv);
        closeImage = (ImageView) view.findViewById(R.id.ln_task_tip_close_iv);
        progressBar = view.findViewById(R.id.ln_task_tip_progress);

        closeImage.setOnClickListener(this);
        // Hidden until onResourceReady; with setCancelable(false) this leaves no way for the user
        // to close the dialog before the image appears, and only a failed load dismisses it
        // earlier.
        closeImage.setVisibility(View.GONE);
    }

    private void loadImage() {

        String imageUrl = getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty URL dismisses from inside onCreateView, before the dialog is on screen; the
            // overridden dismiss catches any exception this raises.
            dismiss();
            return;
        }
        try {
            // Glide.with(this) ties the request to this fragment's lifecycle, so Glide pauses or
            // clears a pending load when the fragment stops or is destroyed.
            Glide.with(this)
                    .load(imageUrl)
                    .into(new DrawableImageViewTarget(tipImage) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Calling super first lets DrawableImageViewTarget set the drawable
                            // before the spinner is hidden and the close button revealed.
                            super.onResourceReady(resource, transition);

                            progressBar.setVisibility(View.GONE);
                            closeImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable drawable) {
                            super.onLoadFailed(drawable);

                            // A failed load closes the dialog rather than leaving a spinner with
                            // no way out.
                            dismiss();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // The background color and the MATCH_PARENT layout make the window cover the whole
            // screen behind the image.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                    (Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ln_task_tip_close_iv)
            dismiss();
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are printed and not rethrown, so calls from view creation
        // or Glide callbacks do not propagate a failure.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
