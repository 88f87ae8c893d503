/*
 * Screen that offers to buy back frozen records. It shows counts of notes, photos and favorites,
 * both users' avatars, and a purchase button priced from the first returned product. loadData zips
 * the freeze info and product requests, and bindData finishes the activity unless both carry
 * usable data. The pay button opens PayMethodChooseDialog with the product id and price. A request
 * code 102 result marked "success" shows RestoreHistorySuccessDialog, whose dismissal, like the
 * cancel button, opens main tab 0 and finishes. System back is ignored.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.FreezeInfoResponse;
import com.dratevan.dev.network.bean.LNZip2Response;
import com.dratevan.dev.network.bean.PayProductInfo;
import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.check.PayMethodChooseDialog;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.widget.BlurredRoundRectDrawable;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.ui.widget.RestoreHistoryItemView;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

/**
 * 找回入口动作
 */

public class RestoreHistoryActivity extends SimpleTitleActivity implements View.OnClickListener, HasUserInjection,
        RestoreHistorySuccessDialog.Callback, LNPageTitleView.OnTitleClickListener {

    @Inject
    UserPreferences accountStore;

    private RestoreHistoryItemView noteItem;
    private RestoreHistoryItemView photoItem;
    private RestoreHistoryItemView favoriteItem;

    private ImageView boyProfileView;
    private ImageView girlProfileView;

    private Button payButton;

    /**
     * Formatted price string set by bindData. startPay returns early while this is empty or
     * productId is not positive.
     */
    private String price;
    private int productId;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, RestoreHistoryActivity.class));
    }

    /**
     * Swallowing back leaves pay, cancel, and the title's left button as the only ways out.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_history);

        initViews();
        loadData();
    }

    private void initViews() {

        payButton = findViewById(R.id.restore_history_pay_btn);

        boyProfileView = findViewById(R.id.restore_history_boy_profile_iv);
        girlProfileView = findViewById(R.id.restore_history_girl_profile_iv);

        noteItem = findViewById(R.id.restore_history_note_item);
        photoItem = findViewById(R.id.restore_history_photo_item);
        favoriteItem = findViewById(R.id.restore_history_favorite_item);

        findViewById(R.id.restore_history_content_container).setBackground(new BlurredRoundRectDrawable());

        payButton.setOnClickListener(this);
        findViewById(R.id.restore_history_cancel_btn).setOnClickListener(this);

        ((LNPageTitleView) findViewById(R.id.restore_history_title_container)).setOnTitleClickListener(this);

    }

    @SuppressWarnings("all")
    private void loadData() {

        Maybe<FreezeInfoResponse> freezeInfoSingle = SingleApi.getFreezeInfo();
        Maybe<PayProductInfos> payProductsSingle = PayApi.getProductInfo(18, 1);

        // Zip emits only when both requests emit. An error from either finishes the activity
        // through onLoadError. If either completes empty, bindData never runs and the pay button
        // stays inactive.
        getDisposables().add(Maybe.zip(
                freezeInfoSingle,
                payProductsSingle,
                (io.reactivex.functions.BiFunction<FreezeInfoResponse, PayProductInfos, LNZip2Response>) LNZip2Response::new
        ).subscribe(response -> bindData(response),
                throwable -> onLoadError(throwable)));

        // Avatars come from local preferences, so they load immediately without waiting for the
        // network.
        loadProfileImages();

    }

    private void bindData(LNZip2Response response) throws Exception {

        FreezeInfoResponse head =
                (FreezeInfoResponse) response.getComponentA();
        PayProductInfos tail =
                (PayProductInfos) response.getComponentB();

        FreezeInfoResponse.FreezeInfo freezeInfo = head.getFreezeInfo();
        List<PayProductInfo> payInfoList = tail.getProducts();

        // Requires valid freeze info and at least one product. Anything else closes the screen.
        if (freezeInfo != null && freezeInfo.isValid() && payInfoList != null && payInfoList.size() > 0) {

            noteItem.setCount(String.format("%s条", freezeInfo.getNoteCount()));
            photoItem.setCount(String.format("%s张", freezeInfo.getImageCount()));
            favoriteItem.setCount(String.format("%s个", freezeInfo.getFavoriteCount()));

            // Only the first product is used. Any others are ignored.
            PayProductInfo payProductInfo = payInfoList.get(0);

            productId = payProductInfo.getId();
            // The charged amount is price minus discount. For example, 1990 - 500 = 1490 is
            // formatted as "14.90".
            price = formatPrice(payProductInfo.getPrice() - payProductInfo.getDiscountPrice());
            payButton.setText(String.format("%s元购买月光宝盒", price));

        } else {
            finish();
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        finish();
    }

    private void loadProfileImages() {

        String boyImage;
        String girlImage;

        if (accountStore.userGender() == 1) {
            boyImage = accountStore.userAvatarUrl();
            girlImage = accountStore.otherAvatarUrl();
        } else {
            boyImage = accountStore.otherAvatarUrl();
            girlImage = accountStore.userAvatarUrl();
        }

        if (TextUtils.isEmpty(boyImage)) {
            boyProfileView.setImageResource(accountStore.defaultHeadForGender(1));
        } else {
            ImageLoader.loadProfileImage(this, 1, boyImage, boyProfileView);
        }

        if (TextUtils.isEmpty(girlImage)) {
            girlProfileView.setImageResource(accountStore.defaultHeadForGender(2));
        } else {
            ImageLoader.loadProfileImage(this, 2, girlImage, girlProfileView);
        }

    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        // do nothing
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.restore_history_pay_btn:
                EventTracker.INSTANCE.track("7_reconcile_restore_clicked");
                startPay();
                break;

            case R.id.restore_history_cancel_btn:
                EventTracker.INSTANCE.track("7_reconcile_later_clicked");
                onCancelClick();
                break;

        }

    }

    /**
     * Treats the int as hundredths. 2000 has no remainder and becomes "20", while 1490 goes
     * through DecimalFormat "0.00" and becomes "14.90".
     */
    private String formatPrice(int priceInt) {
        String price;
        if ((priceInt % 100) == 0) {
            price = String.format("%s", priceInt / 100);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            price = decimalFormat.format(priceInt / 100.0f);
        }
        return price;
    }

    private void startPay() {

        if (productId <= 0 || TextUtils.isEmpty(price)) {
            return;
        }

        showPayMethodDialog(productId, price);

    }

    private void showPayMethodDialog(int productId, String price) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_product_id", productId);
        // 102 is also the request code that onActivityResult checks.
        bundle.putInt("key_pay_method", 102);
        bundle.putString("key_price", price);
        PayMethodChooseDialog dialog = new PayMethodChooseDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "pay_method_choose_dialog");
    }

    private void onCancelClick() {
        goHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 102 with RESULT_OK and pay_result "success" shows the success dialog.
        // Any other result leaves the screen unchanged.
        if (requestCode == 102 && RESULT_OK == resultCode && data != null) {
            if ("success".equals(data.getStringExtra("pay_result"))) {
                RestoreHistorySuccessDialog.show5(getSupportFragmentManager());
            }
        }

    }

    /**
     * Called back by the success dialog, so a completed purchase ends on the main tab just like
     * cancel.
     */
    @Override
    public void onDismissed() {
        goHome();
    }

    /**
     * Finishing after opening the main tab removes this screen, so it is not returned to.
     */
    private void goHome() {
        PageNavigator.openMainTab(this, 0);
        finish();
    }
}
