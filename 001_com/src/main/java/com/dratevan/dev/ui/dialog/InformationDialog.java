/*
 * Shows a full-screen, non-cancelable image popup from a server record; the picture is loaded with
 * Glide, and tapping it opens the record's jump URL. showDialog stores the record as a Parcelable
 * argument. bindViews reads the record, keeps the jump URL in a field and starts the image load;
 * the Glide target then hides the progress bar and reveals the close button when the picture
 * arrives. A missing record, a missing image or jump URL, or a failed load each dismiss the
 * dialog. ImmersionBar styles the status bar after the view exists and is released in onDestroy,
 * while back presses and outside touches are swallowed.
 */
package com.dratevan.dev.ui.dialog;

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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNJumpUtil;

/**
 * 图片活动弹窗，点击图片跳转
 */

public class InformationDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String POPUP_INFO_KEY = "key_popup_info";
    /**
     * Assigned only once both the image URL and the jump URL are known to be non-empty; read when
     * the image is tapped.
     */
    private String jumpUrl;
    private ImmersionBar immersionBar;
    /**
     * Kept as fields because the Glide callbacks change the close button and the progress bar
     * after bindViews has returned.
     */
    private ImageView imageView, closeButton;
    private ProgressBar progressBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status-bar setup errors are logged and ignored, so the popup still shows.
        try {
            immersionBar = ImmersionBar.with(this);
            setupImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bar on demand when onViewCreated did not. It then applies dark status-bar text, a
     * transparent bar and system-window fitting, finishing with init.
     */
    private void setupImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.statusBarDarkFont(true, 0.2f).transparentStatusBar().fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Null if the view was never created or ImmersionBar.with threw.
            if (immersionBar != null) {
                immersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, -1);
    }

    /**
     * The caller picks the tag. PopUpManager uses a per-user tag that it checks before showing
     * another copy.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, PopUpInfoResponse.PopUpInfo popUpInfo) {

        InformationDialog informationDialog = new InformationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(POPUP_INFO_KEY, popUpInfo);
        informationDialog.setArguments(bundle);
        informationDialog.show(fragmentManager, tag);
    }

    /**
     * Null when there are no arguments or no record under the key.
     */
    private PopUpInfoResponse.PopUpInfo readPopUpInfo() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getParcelable(POPUP_INFO_KEY);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ln_app_information_dialog, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        imageView = rootView.findViewById(R.id.information_dialog_iv);
        closeButton = rootView.findViewById(R.id.information_dialog_close_iv);
        progressBar = rootView.findViewById(R.id.information_dialog_progress);
        imageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 从arguments中读取弹窗信息,用Glide加载图片.
        PopUpInfoResponse.PopUpInfo popUpInfo = readPopUpInfo();
        if (popUpInfo == null) {
            dismiss();
        } else {
            // The local jumpUrl shadows the field; only the checked value is copied across below.
            String imageUrl, jumpUrl;
            imageUrl = popUpInfo.getImage();
            jumpUrl = popUpInfo.getJumpUrl();
            // Both values are required. An image with no target, or a target with no image, closes
            // the popup at once.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(jumpUrl)) {
                dismiss();
            } else {
                // Stored before the load starts, so a tap on the image view can jump even while
                // the picture is still loading.
                this.jumpUrl = jumpUrl;
                loadImage(imageUrl);
            }
        }
    }

    private void loadImage(String imageUrl) {
        try {
            // Glide.with(this) ties the request to this fragment's lifecycle, so the request is
            // cancelled if the fragment is destroyed before the image arrives.
            Glide.with(this)
                    .load(imageUrl)
                    .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            super.onResourceReady(drawable, transition);

                            // Swaps the loading indicator for the close button once the picture
                            // has been set on the image view.
                            progressBar.setVisibility(View.GONE);
                            closeButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load closes the popup rather than leaving an empty frame.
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
        // The title must be removed before the content view is attached. The window fills the
        // screen so the translucent backdrop sits behind the layout.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> isBackKey(dialog1, keyCode, event));
        return dialog;
    }

    /**
     * Returning true for the back key consumes it, so the popup stays open; other keys are left
     * unhandled.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The image opens the link and the close icon only dismisses; other ids are ignored.
        switch (v.getId()) {
            case R.id.information_dialog_close_iv:
                closeDialog();
                break;
            case R.id.information_dialog_iv:
                jumpToUrl();
                break;
            default:
                break;
        }
    }

    /**
     * Skips the jump while the fragment is detached. It dismisses only after the jump returns
     * normally, so a thrown exception leaves the popup up.
     */
    private void jumpToUrl() {
        try {
            if (this.getContext() != null) {
                LNJumpUtil.jump(this.getContext(), jumpUrl);
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        dismiss();
    }
}
