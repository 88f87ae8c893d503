/*
 * Lets the user pick the date the couple got together. onCreate shows the stored date, or the
 * current time when none is stored, and opens the date picker after 100 ms. The picker's onConfirm
 * only changes the label. The date is committed on back: a future date is refused with a toast,
 * while a changed, non-empty date is returned to InfoActivity under EXTRA_LOVE_DATE and sent with
 * putLover. On success, putLover updates the stored lover info and the main-page background time.
 */
package com.dratevan.dev.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.LoverRequest;
import com.dratevan.dev.network.bean.MainPageBgResponse;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.DateSwitchPickerFragment;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.Date;

import javax.inject.Inject;

public class LoveTimeSettingActivity extends BaseActivity implements HasUserInjection, DateSwitchPickerFragment.OnDateSwitchConfirmListener {

    @Inject
    UserPreferences infoStore;

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return apiService;
    }

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    public UserPreferences getUserPreferences () {
        return infoStore;
    }

    private TextView loveTimeText;

    /**
     * Stored date as loaded, compared on back to detect a change. It stays null when nothing is
     * stored, so even the default current time counts as changed.
     */
    private String originalLoveDate;





    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_time_setting);
        bindViews();
        loadLoveDate();
        showPickerDelayed();
    }

    private void loadLoveDate() {
        LoverType loverInfo = infoStore.getLoverInfo();
        if (loverInfo != null) {
            String loverTime = loverInfo.getFell_in_love_date();
            if (!TextUtils.isEmpty(loverTime)) {
                //有恋爱时间
                originalLoveDate = loverTime;
                setLoveTimeText(loverTime);
                return;
            }
        }

        //没有相恋时间
        setDefaultLoveTime();
    }

    private void showPickerDelayed() {
        // Posted on the label with a 100 ms delay, so the picker opens after onCreate has
        // returned.
        loveTimeText.postDelayed(this::openTimePicker, 100);
    }

    private void setDefaultLoveTime() {
        // Uses the same yyyy-MM-dd HH:mm pattern that onBackPressed parses.
        String time = LNDateUtils.getTimeRepresentation("yyyy-MM-dd HH:mm", new Date());
        loveTimeText.setText(time);
    }


    private void setLoveTimeText(String loverTime) {
        loveTimeText.setText(loverTime);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar actionBarHelper = new BackableActionBar(this); //创建默认的ActionBar
        actionBarHelper.setCenterTitleText("设置相恋时间");
        actionBarHelper.restoreDefaultStyle();
        return false;
    }

    private void bindViews () {
        loveTimeText = (TextView) findViewById(R.id.love_time_time_tv);
        loveTimeText.setOnClickListener(this);
        loveTimeText.setTextColor(getResources().getColor(SkinHelper.getThemeColor()));
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.love_time_time_tv:
            {
                //选择时间
                openTimePicker();
                break;
            }
        }
    }

    private void openTimePicker() {
        // The label is disabled for 300 ms while the picker opens, so a quick second tap does not
        // open another picker.
        loveTimeText.setEnabled(false);
        DateSwitchPickerFragment.show(this, loveTimeText.getText().toString(),
                false, false);

        loveTimeText.postDelayed(this::enableTimeText, 300);
    }

    private void enableTimeText() {
        loveTimeText.setEnabled(true);
    }

    @Override
    public void onConfirm (String tag, boolean lunar, String date) {
        // Only the label changes here; nothing is saved or returned until back is pressed.
        setLoveTimeText(date);
    }

    /**
     * Not tied to the activity's disposables, since the activity finishes right after. An error
     * shows a toast, and the local store is updated only on success.
     */
    private void saveLoveDate(String newDate) {
        LoverRequest.LoverBody body = new LoverRequest.LoverBody();
        body.setFell_in_love_date(newDate);
        // The couple id is read from the store when the save starts.
        int coupleId = infoStore.loverId();
        getApiService().putLover(coupleId, body)
                .compose(RxSchedulers2.network())
                .subscribe(result->onLoveDateSaved(newDate, result), LoveTimeSettingActivity::showSaveError);
    }

    private void onLoveDateSaved(String newDate, BaseRequest result) throws Exception {
        //保存恋爱时间
        LoverType loverInfo2 = infoStore.getLoverInfo();
        // Updates only an existing stored lover object; when none is stored, only the background
        // step runs.
        if (loverInfo2 != null) {
            loverInfo2.setFell_in_love_date(newDate);
            infoStore.setLoverInfo(loverInfo2);
        }

        //更改背景
        updateMainPageBg(newDate);
    }

    private void updateMainPageBg(String newDate) {
        MainPageBgResponse response = LNSPUtils.getMainPageBg();
        if (response != null) {
            // Only a background whose favorite id is 0 follows the love date; its time is replaced
            // and the response is stored again.
            if (response.getFavoriteId() == 0) {
                response.setBackgroundTime(newDate);
                LNSPUtils.updateMainPageResponse(response);
            }
        }
    }

    @Override
    public void onBackPressed () {
        String loveDate = loveTimeText.getText().toString();
        // The label is parsed with the same pattern that wrote it. A date later than now keeps the
        // user on the screen.
        Date inputDate = LNDateUtils.getDate("yyyy-MM-dd HH:mm", loveDate);
        Date current = new Date();
        if (inputDate.compareTo(current) > 0) {
            //未来时间，不合法
            ToastHelper.show("相恋日期不能是未来哦");
            return;
        }

        // Example: stored 2020-05-01 10:00 and picked 2021-06-02 09:30, so the result is set and
        // the save starts. Picking the same text sets no result, so InfoActivity gets no data and
        // ignores it.
        if (!TextUtils.isEmpty(loveDate)) {
            if (!loveDate.equals(originalLoveDate)) {
                //发送Intent
                Intent result = new Intent();
                result.putExtra(InfoActivity.EXTRA_LOVE_DATE, loveDate);
                setResult(RESULT_OK, result);

                //保存恋爱时间
                saveLoveDate(loveDate);
            }
        }
        // Closing goes ahead while the save request is still running.
        super.onBackPressed();
    }

    @Override protected void onDestroy () {
        super.onDestroy();
    }

    private static void showSaveError(Throwable throwable) throws Exception {
        ToastHelper.show("修改失败");
    }
}
