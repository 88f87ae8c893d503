/*
 * Edits the reminders of one favourite item passed in the launching intent. The favourite's type
 * code selects one of three optional default reminders (week, month, year), shown as a radio group
 * in the list header that can be cleared. Its alert list, minus type-1 entries, is shown as custom
 * reminders: a long press removes one, and the date picker adds one, refusing new ones once three
 * are listed. The action bar's confirm button writes the chosen type back, asks the favourite to
 * rebuild its alerts and returns it under FAV_ITEM_KEY.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.persistence.bean.AlertType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.ui.adapter.AlertAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.NumberPickerView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MemoryFavAlertActivity extends BaseSwipeActivity implements AdapterView.OnItemLongClickListener {

    public final static String FAV_ITEM_KEY = "fav_item";

    /**
     * The item being edited, taken from the launching intent; its type code and alert list change
     * here and it is sent back whole on confirm.
     */
    private FavouriteType favourite;
    private ListView listView;
    private AlertAdapter adapter;
    /**
     * Shared with the adapter and edited in place, so every add or remove is followed by
     * notifyDataSetChanged and updateDividerVisibility.
     */
    private List<AlertType> alerts;

    private RadioGroup alertGroup;
    private TextView addCustomAlertView;

    private NumberPickerView datePicker;

    private View divider;

    /**
     * Filled from favourite in checkDefaultAlert; saveAndFinish derives the new code from the
     * radio group, not from this field.
     */
    private int alertType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_fav_alert_activity);
        favourite = (FavouriteType)getIntent().getSerializableExtra(FAV_ITEM_KEY);
        // onAlbumReset must run first because it assigns alertGroup, which checkDefaultAlert
        // reads.
        onAlbumReset();
        checkDefaultAlert();

    }

    private void onAlbumReset() {

        View header = LayoutInflater.from(this).inflate(R.layout.memory_fav_alert_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.memory_fav_alert_footer, null);
        listView = (ListView) findViewById(R.id.listview);
        divider = footer.findViewById(R.id.divider);
        // alerts is still null at this point, so this call returns early; the later calls after
        // adding or removing do the real update.
        updateDividerVisibility();

        alertGroup = (RadioGroup)header.findViewById(R.id.default_alert_group);

        // Touching the option that is already checked clears the whole group and consumes the
        // touch, so a default can be deselected, which saveAndFinish stores as code 20; month and
        // year repeat the same handler.
        header.findViewById(R.id.default_alert_week).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(alertGroup.getCheckedRadioButtonId() ==  R.id.default_alert_week){
                    alertGroup.clearCheck();
                    return true;
                }
                return false;
            }
        });
        header.findViewById(R.id.default_alert_month).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(alertGroup.getCheckedRadioButtonId() ==  R.id.default_alert_month){
                    alertGroup.clearCheck();
                    return true;
                }
                return false;
            }
        });
        header.findViewById(R.id.default_alert_year).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(alertGroup.getCheckedRadioButtonId() ==  R.id.default_alert_year){
                    alertGroup.clearCheck();
                    return true;
                }
                return false;
            }
        });

        addCustomAlertView = (TextView) footer.findViewById(R.id.add_custom_alert);
        addCustomAlertView.setOnClickListener(this);

        listView.addHeaderView(header);
        listView.addFooterView(footer);

        alerts =  favourite.getAlerts();

        // 去掉默认的
        for (int i = 0; i < alerts.size(); i++) {
            int alertTypeInst = 1;//alert的type为1时表示删除该条
            if (alerts.get(i).getAlertType() == alertTypeInst) {
                alerts.remove(i);
                // Steps back so the element that slid into slot i is checked too; e.g. types
                // [1,1,0] remove index 0 twice and keep the 0.
                i--;
            }
        }


        adapter = new AlertAdapter(this, alerts);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        datePicker = (NumberPickerView) findViewById(R.id.number_picker);


        //初始化日期选择
        String date = favourite.getDate();
        // An empty date starts the picker at today; a date that middleformat cannot parse only
        // prints the stack trace and setFavDate is not called.
        try {
            if (StringUtil.isEmpty(date)) {
                datePicker.setFavDate(new Date());
            } else {
                Date favDate = GlobalInfo.middleformat.parse(date);
                datePicker.setFavDate(favDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        datePicker.hide();

        datePicker.setConfirmListener(new NumberPickerView.OnConfirmListener() {
            // With three entries already listed a confirm is refused with a toast, and a date
            // already present is refused too.
            @Override
            public void onConfirm(String dateStr) {
                //只能添加3个
                if (alerts.size() == 3) {
                    ToastHelper.show("只能添加"+3+"个自定义提醒");
                    return;
                }

                //日期不能重合
                for (int i = 0; i < alerts.size(); i++) {
                    // Compared with String.equals, so a duplicate means the exact same date text.
                    if (alerts.get(i).getDate().equals(dateStr)) {
                        ToastHelper.show("提醒日期已存在");
                        return;
                    }
                }

                AlertType alert = new AlertType();
                alert.setDate(dateStr);
                // date is the favourite's stored date string read above, possibly empty, passed
                // with the picked date and type 0, unlike the type-1 entries dropped earlier.
                alert.init(date, dateStr, 0);
                alerts.add(alert);
                adapter.notifyDataSetChanged();

                updateDividerVisibility();
            }
        });
    }

    private void checkDefaultAlert() {

        // Codes 50, 51 and 53 check the week, month and year options; 20 and any other code leave
        // the group unchecked.
        alertType = this.favourite.getType();

        final int ONE_WEEK = 50;
        final int ONE_MOUTH = 51;
        final int ONE_YEAR = 53;
        final int NO = 20;

        switch (alertType) {
        case ONE_WEEK:
            alertGroup.check(R.id.default_alert_week);
            break;
        case ONE_MOUTH:
            alertGroup.check(R.id.default_alert_month);
            break;
        case ONE_YEAR:
            alertGroup.check(R.id.default_alert_year);
            break;
        case NO:
            break;
        }
    }

    /**
     * Only the footer's add link is routed here; it opens the date picker, whose confirm listener
     * adds the alert.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.add_custom_alert){
            // 显示日期选择
            datePicker.show();
        }

    }


    private void saveAndFinish() {

        int alertTypeInst = 20;//NO;

        // getCheckedRadioButtonId gives -1 when nothing is checked, which keeps the default 20;
        // the codes mirror those read in checkDefaultAlert.
        switch (alertGroup.getCheckedRadioButtonId()) {
        case R.id.default_alert_week:
            int type_m = 50;// ONE_WEEK;
            alertTypeInst =type_m;
            break;
        case R.id.default_alert_month:
            int type_m1 = 51;// ONE_MOUTH;
            alertTypeInst = type_m1;
            break;
        case R.id.default_alert_year:
            int type_m2 = 53;// ONE_YEAR;
            alertTypeInst = type_m2;
            break;
        case -1://NO;
            break;
        }

        favourite.setType(alertTypeInst);

        // Cleared before the getAlerts call below so that call rebuilds the list for the new type.
        favourite.setInitAlertsOk(false);

        // 触发重新初始化提醒
        favourite.getAlerts();

        Intent returnIntent = new Intent();
        returnIntent.putExtra(FAV_ITEM_KEY, favourite);
        // The edited favourite rides in the result data although the result code is
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, returnIntent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    // ALERT MENU 按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitleText("设置提醒");
        backableActionBar.setLeftTitle("");
        // The right-hand confirm button is the path that runs saveAndFinish and sets the result.
        backableActionBar.setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        backableActionBar.render();

        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header, so alert k sits at position k+1; e.g. with two alerts the
        // footer is position 3, giving index 2, which fails the size check and is ignored.
        if (i - 1 < 0 || i - 1 >= alerts.size()) {
            return false;
        }
        alerts.remove(i - 1);//去掉header的位置
        adapter.notifyDataSetChanged();

        updateDividerVisibility();
        return true;
    }

    private void updateDividerVisibility() {
        if (alerts == null) {
            return;
        }

        // The footer divider shows only while at least one custom alert is listed.
        if (alerts.size() == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }
}
