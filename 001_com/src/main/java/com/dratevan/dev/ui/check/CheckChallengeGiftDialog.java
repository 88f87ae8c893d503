/*
 * Presents a full-screen challenge gift offer built from a CheckChallengeGift passed in the
 * fragment arguments, with a live countdown to its expiry. show stores the gift in the arguments;
 * bindViews reads it back and dismisses at once when it is missing, invalid or already expired,
 * otherwise it starts a one-second interval that updates a CountdownTimer and dismisses when it
 * reaches zero. Confirm fetches the gift's product, opens PayMethodChooseDialog with the
 * discounted price and dismisses; ignore notifies a host activity that implements
 * GiftDialogListener. The ImmersionBar and the countdown subscription are both released in
 * onDestroy.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.bean.CheckChallengeGiftResponse;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckChallengeGiftDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key shared by show, which writes the gift, and getGift, which reads it.
     */
    private static final String GIFT_DATA_KEY = "gift_data_key";
    private ImmersionBar mImmersionBar;

    public interface GiftDialogListener {
        void onGiftDialogResult(boolean manualClose);
    }

    /**
     * Set only when the attached context implements GiftDialogListener; otherwise ignore clicks
     * notify no one.
     */
    private GiftDialogListener listener;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (context instanceof GiftDialogListener) {
            this.listener = (GiftDialogListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ImmersionBar setup errors are printed and swallowed so a styling failure does not stop
        // the dialog from showing.
        try {
            mImmersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //沉浸式
    private void initImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .transparentStatusBar()
                .fitsSystemWindows(true)
                .init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mImmersionBar != null) {
                mImmersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the countdown so onTick cannot call dismiss on a destroyed fragment.
        disposeTimer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    public static void show(FragmentManager fm,
                            CheckChallengeGiftResponse.CheckChallengeGift gift) {
        CheckChallengeGiftDialog dialog = new CheckChallengeGiftDialog();
        Bundle args = new Bundle();
        args.putParcelable(GIFT_DATA_KEY, gift);
        dialog.setArguments(args);
        dialog.show(fm, "checkChallengeGift");
    }

    @Nullable
    private CheckChallengeGiftResponse.CheckChallengeGift getGift() {
        Bundle args = getArguments();
        // Returns null when arguments are absent, as with an instance not created through show.
        return args == null ? null : (CheckChallengeGiftResponse.CheckChallengeGift) args.getParcelable(GIFT_DATA_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ln_check_challenge_gift_dialog, container, false);
        bindViews(root);
        return root;
    }

    private TextView timeText;
    private TextView confirmButton;

    private void bindViews(View root) {
        TextView titleTv = root.findViewById(R.id.check_challenge_gift_dialog_title);
        timeText = root.findViewById(R.id.check_challenge_gift_dialog_time);
        ImageView iconIv = root.findViewById(R.id.check_challenge_gift_dialog_icon);
        TextView contentTv = root.findViewById(R.id.check_challenge_gift_dialog_content);
        confirmButton = root.findViewById(R.id.check_challenge_gift_dialog_confirm_tv);
        confirmButton.setOnClickListener(this);
        root.findViewById(R.id.check_challenge_gift_dialog_cancel_tv).setOnClickListener(this);
        CheckChallengeGiftResponse.CheckChallengeGift gift = getGift();
        // Listeners are wired before this check, but the dialog is dismissed before any content or
        // countdown is set up.
        if (gift == null || !gift.isValid()) {
            dismiss();
            return;
        }

        String title = gift.getTitle();
        String iconUrl = gift.getGiftImage();
        String content = gift.getContent();

        titleTv.setText(title);
        if (getContext() != null) {
            ImageLoader.load(getContext(), iconUrl, iconIv);
        }
        contentTv.setText(content);

        long expireTime = gift.getExpireTime();
        // Expiry is compared in seconds, so the millisecond clock is divided by 1000; a gift
        // expiring at or before now is dismissed without showing a countdown.
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime >= expireTime) {
            dismiss();
            return;
        }

        // Passes the remaining seconds, e.g. 3725 shows as 01:02:05.
        startCountdown(expireTime - currentTime);
    }

    private Disposable timerDisposable;

    private void startCountdown(long countdownSeconds) {
        // Disposing any earlier subscription first keeps a second call from leaving two intervals
        // updating the same text.
        disposeTimer();
        CountdownTimer timer = new CountdownTimer((int) countdownSeconds);
        showTime(timer.format());
        // 每秒刷新一次剩余时间
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .compose(RxSchedulers2.mainThread())
                .subscribe(tick -> onTick(timer, tick), error -> onCountdownError(error));
    }

    /**
     * Each tick first checks whether the timer already reads 00:00:00 and dismisses; otherwise it
     * subtracts one second and redraws, so the zero value stays visible for one tick before
     * closing.
     */
    private void onTick(CountdownTimer timer, Long tick) throws Exception {
        if (timer.isFinished()) {
            dismiss();
        } else {
            timer.tick();
            showTime(timer.format());
        }
    }

    /**
     * Stops the interval on error; the dialog stays open showing the last drawn time.
     */
    private void onCountdownError(Throwable throwable) throws Exception {
        disposeTimer();
    }

    private void disposeTimer() {
        try {
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTime(String timeFormat) {
        // timeText is null until bindViews runs.
        if (timeText != null) {
            timeText.setText(timeFormat);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // Half-transparent black backdrop stretched over the whole window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Cancellation is disabled on the fragment and outside taps on the dialog, so only the
        // buttons, a loaded product or the countdown close it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_challenge_gift_dialog_cancel_tv:
                onIgnoreClicked();
                break;
            case R.id.check_challenge_gift_dialog_confirm_tv:
                onConfirmClicked();
                break;
        }
    }

    private void onConfirmClicked() {
        EventTracker.INSTANCE.track("7_challenge_gift_agree");

        // The button stays disabled while the product request runs to block duplicate requests;
        // doFinally re-enables it on success and on error.
        confirmButton.setEnabled(false);
        CheckChallengeGiftResponse.CheckChallengeGift gift = getGift();
        if (gift == null || !gift.isValid()) {
            confirmButton.setEnabled(true);
            return;
        }

        final int giftId = gift.getId();
        final int giftType = gift.getProductType();

        // Product request errors are only printed, leaving the dialog open with the button
        // re-enabled.
        getDisposables().add(
                PayApi.getProductInfo(giftType, 1)
                        .doFinally(this::confirmButtonEnabled)
                        .subscribe(rep -> onProductsLoaded(giftId, rep), Throwable::printStackTrace)
        );
    }

    private void confirmButtonEnabled() throws Exception {
        confirmButton.setEnabled(true);
    }

    private void onProductsLoaded(int giftId, PayProductInfos rep) throws Exception {
        List<PayProductInfo> products = rep.getProducts();
        // With no products there is nothing to pay for, so the dialog just stays open.
        if (products == null || products.size() <= 0) {
            return;
        }
        PayProductInfo product = products.get(0);
        // Only the first product is used; the shown price is its price minus its discount, e.g.
        // 2990 - 1000 = 1990 becomes 19.90.
        showPayMethodDialog(product.getId(), giftId, formatPrice(product.getPrice() - product.getDiscountPrice()));
        dismiss();
    }

    /**
     * The first parameter is stored as key_product_id and the caller passes the product id here;
     * the pay method value 105 is fixed.
     */
    private void showPayMethodDialog(int giftType, int giftId, String price) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_product_id", giftType);
        bundle.putInt("key_pay_method", 105);
        bundle.putInt("key_gift_id", giftId);
        bundle.putString("key_price", price);

        PayMethodChooseDialog dialog = new PayMethodChooseDialog();
        dialog.setArguments(bundle);
        // Skips showing when the fragment has no activity to supply a fragment manager.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "pay_method_choose_dialog");
        }
    }

    private void onIgnoreClicked() {
        EventTracker.INSTANCE.track("7_challenge_gift_ignore");

        if (listener != null) {
            // false is the only value sent to the listener in this class; the confirm path does
            // not notify it.
            listener.onGiftDialogResult(false);
        }
        dismiss();
    }

    /**
     * Price is in hundredths: 2000 gives 20 with no decimals, while 1990 gives 19.90 with two
     * decimals.
     */
    private String formatPrice(int price) {
        if (price % 100 == 0) {
            return String.format("%s", price / 100);
        }
        DecimalFormat format = new DecimalFormat("0.00");
        float v = price * 1.0f / 100;
        return format.format(v);
    }
}
