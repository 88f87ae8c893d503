/*
 * A dialog fragment that will not proceed until four runtime permissions are held: external
 * storage write, phone state, and coarse and fine location. When its view is created it checks
 * them. If all are granted it proceeds at once; otherwise it shows a container and waits for the
 * confirm button. Proceeding hides the container and hands off to RewardVideoDialogPermissions.
 * That helper either calls onPermissionGranted directly or asks the system, then routes
 * onRequestPermissionsResult back into onPermissionGranted or onPermissionDenied. On denial, the
 * source argument picks which EventBus event reports the result, and the dialog dismisses itself.
 */
package com.dratevan.dev.ui.check;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dratevan.dev.R;
import com.dratevan.dev.cocoscreator.LNCocosRewardVideoEvent;
import com.dratevan.dev.event.RewardResultEvent;
import com.dratevan.dev.event.RewardStateEvent;
import com.dratevan.dev.event.RewardVideoEvent;
import com.dratevan.dev.ui.common.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;

import logging.core.Logger;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RewardVideoDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Keys for the fragment's arguments Bundle; a missing Bundle or key falls back to each
     * getter's own default.
     */
    public static final String SOURCE_KEY = "source_key";
    public static final String SCREEN_ORIENTATION_KEY = "screen_orientation_key";
    public static final String AD_ID_KEY = "ad_id_key";

    /**
     * Recognized SOURCE_KEY values; sendResult compares the source against each one to choose the
     * event class, and any other value posts no event.
     */
    public static final String SOURCE_CHECK_CHALLENGE = "check_challenge_source";
    public static final String SOURCE_CARD_LOTTERY = "card_lottery_source";
    public static final String SOURCE_COCOS = "cocos_source";

    /**
     * Set in onAttach and read once in setupViews, which treats null as a reason to close at once
     * instead of checking permissions.
     */
    private Context context;
    /**
     * Assigned in setupViews, so requestRewardVideo, which hides it, must only run after the view
     * has been created.
     */
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** 获取激励视频的来源 */
    public String getSource() {
        Bundle args = getArguments();
        // Missing arguments or key give an empty string, which matches none of the SOURCE_
        // constants, so sendResult would post nothing.
        return args != null ? args.getString(SOURCE_KEY, "") : "";
    }

    /**
     * Defaults to 1 when the Bundle or the key is absent.
     */
    public int getScreenOrientation() {
        Bundle args = getArguments();
        return args != null
                ? args.getInt(SCREEN_ORIENTATION_KEY, 1)
                : 1;
    }

    /**
     * Falls back to a fixed default string when the Bundle or the key is absent.
     */
    public String getAdId() {
        Bundle args = getArguments();
        return args != null ? args.getString(AD_ID_KEY, "YOUR_AD_ID") : "YOUR_AD_ID";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment adds the returned view itself.
        View root = inflater.inflate(R.layout.ln_reward_video_dialog, container, false);
        // setupViews may already start the permission flow or dismiss the dialog before the view
        // is returned.
        setupViews(root);
        return root;
    }

    private void setupViews(View root) {
        View confirmBtn = root.findViewById(R.id.ln_reward_dialog_confirm_tv);
        confirmBtn.setOnClickListener(this);

        container = root.findViewById(R.id.ln_reward_dialog_container);

        // 权限检测,如果已有权限,直接继续,否则显示提示
        if (context == null) {
            // With no context the permissions cannot be checked, so the dialog is dismissed rather
            // than left waiting.
            closeDialog();
        } else if (hasPermissions(context)) {
            requestRewardVideo();
        } else {
            // The request now waits for the confirm click handled in onClick.
            container.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, which is why this is done while
        // the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A ColorDrawable of color 0 is fully transparent, so only the inflated layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Neither the back key nor an outside touch closes the dialog; it closes only through
        // closeDialog, after a result or when the context is missing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Checks the same four permissions that RewardVideoDialogPermissions requests; it returns true
     * only if each one is granted, so a single missing one makes setupViews show the container.
     */
    private boolean hasPermissions(Context context) {
        int firstPermissions =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int secondPermissions =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int thirdPermissions =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fourthPermissions =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return firstPermissions == PackageManager.PERMISSION_GRANTED
                && secondPermissions == PackageManager.PERMISSION_GRANTED
                && thirdPermissions == PackageManager.PERMISSION_GRANTED
                && fourthPermissions == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        // setupViews registers this listener only on the confirm button.
        if (v.getId() == R.id.ln_reward_dialog_confirm_tv) {
            requestRewardVideo();
        }
    }

    private void requestRewardVideo() {
        // INVISIBLE hides the container but keeps its layout space.
        container.setVisibility(View.INVISIBLE);
        // Either calls onPermissionGranted synchronously when all four are held, or issues a
        // system request whose answer returns through onRequestPermissionsResult.
        RewardVideoDialogPermissions.requestRewardVideoPermissions(this);
    }

    /**
     * Called by RewardVideoDialogPermissions when all four permissions are held, either on the
     * first check or after the user grants them.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void onPermissionGranted() {
        getAdId();
    }

    /**
     * Called by the helper when the system result reports any of the four as not granted; it
     * reports PERMISSION_DENIED and closes through sendResult.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    public void onPermissionDenied() {
        sendResult(RewardVideoEvent.RewardState.PERMISSION_DENIED, "permissions denied");
    }

    /**
     * For example, source "card_lottery_source" posts a RewardResultEvent, while an empty or
     * unknown source posts nothing; the dialog is closed in every case.
     */
    private void sendResult(RewardVideoEvent.RewardState state, String reason) {
        String source = getSource();
        if (SOURCE_CHECK_CHALLENGE.equals(source)) {
            EventBus.getDefault().post(new RewardStateEvent(state, reason));
        } else if (SOURCE_CARD_LOTTERY.equals(source)) {
            EventBus.getDefault().post(new RewardResultEvent(state, reason));
        } else if (SOURCE_COCOS.equals(source)) {
            EventBus.getDefault().post(new LNCocosRewardVideoEvent(state, reason));
        }
        Logger.log("before close called");
        closeDialog();
    }

    /**
     * Goes through the override below, so dismissing after the host state was saved is allowed and
     * any exception from the dismissal is caught.
     */
    private void closeDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Exceptions from the framework's dismissal are printed instead of reaching callers such
        // as sendResult or setupViews.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The helper matches the request code and calls the granted or denied callback; other
        // codes are ignored there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RewardVideoDialogPermissions.
                handlePermissionResult(this, requestCode, grantResults);
    }

}
