/*
 * Shows a non-cancelable, title-less dialog with a pulsing confirm button that plays a rewarded
 * video ad and, on a successful play, records today's date, opens the daily challenge deep link
 * and reports the reward to the server. onCreateView inflates the layout, wires both buttons and
 * builds the ad adapter once; a confirm click registers a play callback and then requests the
 * reward video through AdApi. Each network subscription goes into the fragment's disposables,
 * which onDestroy disposes, and the reward post dismisses the dialog whether it succeeds or fails.
 */
package com.dratevan.dev.ui.check;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.dratevan.dev.R;
import com.dratevan.dev.reward.AdSlotConfig;
import com.dratevan.dev.reward.RewardAdConfig;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;

import java.util.HashMap;
import java.util.Map;

public class AdRewardDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Created lazily by initAd and reused for every play; while it is null, playRewardAd does
     * nothing.
     */
    private RewardVideoAdapter adManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_check_finish_ad_dialog, container, false);
        bindViews(root);
        initAd();
        return root;
    }

    private void bindViews(View root) {
        View confirmContainer = root.findViewById(R.id.ln_check_finish_ad_dialog_confirm_container);
        confirmContainer.setOnClickListener(this);
        root.findViewById(R.id.ln_check_finish_ad_dialog_close_iv).setOnClickListener(this);
        startPulseAnimation(confirmContainer);
    }

    /**
     * Scales the button between 0.9 and 1.1 on both axes in 300 ms halves, reversing forever; the
     * AnimatorSet is not stored in a field.
     */
    private void startPulseAnimation(View confirmButton) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(confirmButton, "scaleX", 0.9f, 1.1f);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(confirmButton, "scaleY", 0.9f, 1.1f);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animators = new AnimatorSet();
        animators.playTogether(animatorX, animatorY);
        animators.setDuration(300);
        animators.start();
    }

    private void initAd() {
        // Skips when an adapter already exists, so repeated view creation does not build a second
        // one, and when the fragment is detached, since the adapter is built from the activity.
        if (adManager != null || getActivity() == null) {
            return;
        }
        AdSlotConfig normalSlot = new AdSlotConfig("YOUR_AD_SLOT_ID", 1);
        Map<String, RewardAdConfig> confMap = new HashMap<>();
        // The same key -1 is passed to playRewardVideo2 below.
        confMap.put("-1", new RewardAdConfig(normalSlot, null));
        adManager = new RewardVideoAdapter(getActivity(), 0, confMap);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With cancel and outside taps disabled, the close icon and the reward post callbacks are
        // the only paths that dismiss this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_check_finish_ad_dialog_close_iv:
                EventTracker.INSTANCE.track("7_challenge_success_cancel");
                dismissSafely();
                break;
            case R.id.ln_check_finish_ad_dialog_confirm_container:
                EventTracker.INSTANCE.track("7_challenge_success_clicked");
                onRewardClicked();
                break;
        }
    }

    private void onRewardClicked() {
        // Any exception from the ad adapter is printed and swallowed so a failed play does not
        // crash the click handler.
        try {
            playRewardAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRewardAd() {
        if (adManager == null) {
            return;
        }
        // The callback is registered before the video is fetched; only onPlaySuccess acts, and a
        // failed play leaves the dialog open.
        adManager.playRewardVideo2("-1", new RewardVideoAdapter.PlayCallback() {
            @Override
            public void onPlaySuccess() {
                try {
                    // Stores today's date first, then jumps and posts; an exception at any step
                    // stops the remaining steps and is only printed.
                    LNSPUtils.setCurrentADPlayedDate(DateUtils.getIntToday());
                    // succ
                    LNJumpUtil.jump(getContext(), "lianaiji://open.dailyChallenge");
                    postRewardVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayFailed(String errMsg) {
                // 视频展示失败
            }
        });
        //拉取视频广告
        getDisposables().add(
                AdApi.getAppRewardVideo().subscribe(rep -> onRewardLoaded(rep), e -> onRewardLoadError(e))
        );
    }

    /**
     * Both load handlers are empty, so the outcome of the fetch is seen only through the
     * PlayCallback.
     */
    private static void onRewardLoaded(AdContent rep) throws Exception {
        // 视频广告拉取成功
    }

    private static void onRewardLoadError(Throwable e) throws Exception {
        // 视频广告拉取失败
    }

    private void postRewardVideo() {
        getDisposables().add(
                AdApi.postAppRewardVideo("bytedance").subscribe(rep -> onPostSuccess(rep), e -> onPostError(e))
        );
    }

    private void onPostSuccess(BaseContent rep) throws Exception {
        dismissSafely();
    }

    private void onPostError(Throwable e) throws Exception {
        dismissSafely();
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state, and
     * any remaining exception is printed rather than thrown, so late callbacks do not crash.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a pending ad fetch and reward post so their callbacks do not run on a destroyed
        // fragment.
        getDisposables().dispose();
    }
}
