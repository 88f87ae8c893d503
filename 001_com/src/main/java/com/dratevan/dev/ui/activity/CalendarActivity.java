/*
 * Shows a month calendar that marks the days returned by the API for loverId() and opens a one-day
 * note list when a date is tapped. onCreate stores a gender label in dataMap, builds a
 * CaldroidFragment opened at the current month, then attaches it. loadMonth fetches a month's
 * days, caches them in monthlyEvents under the month's first-day string, and pushes them into the
 * fragment. Month swipes call loadMonth again.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.GetCalendarCallBack;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.CaldMsgType;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.home.OneDayNoteListActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidListener;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CalendarActivity extends BaseSwipeActivity implements HasUserInjection {

    public static String TAG = "calendarActivity";
    @Inject
    UserPreferences userPreferences;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    private CaldroidFragment caldroidFragment;
    /**
     * Per-month cache keyed by the formatted first day of the month. A month already present is
     * shown without a new request, even when its list is empty.
     */
    private Map<String, List<CaldMsgType>> monthlyEvents;



    HashMap<String, String> dataMap = new HashMap<>();

    public UserPreferences getUserPreferences() {
        return this.userPreferences;
    }

    public LoveNoteApiClient.LoveNoteApiService getApiService() {
        return this.apiService;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // initParams reads userPreferences, so the injected field must be set by this point.
        // setupCalendar must run before the transaction because it creates the fragment being
        // attached.
        initParams();
        setupCalendar();


        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, caldroidFragment).commitAllowingStateLoss();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        BackableActionBar actionBarManager = new BackableActionBar(this);
        actionBarManager.setCenterTitleText("日历");
        actionBarManager.restoreDefaultStyle();

        // Returning false keeps an options menu from being shown; the call only sets up the
        // centred title bar.
        return false;
    }


    public void setupCalendar() {

        if (monthlyEvents == null){
            monthlyEvents = new HashMap<>();
        }else {
            monthlyEvents.clear();
        }

        caldroidFragment = new CaldroidFragment();

        // The cache was just emptied, so this always sends a request. The fragment already exists,
        // so the response can refresh it.
        loadMonth(new Date());

        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Intent intent = new Intent(CalendarActivity.this, OneDayNoteListActivity.class);
                intent.putExtra("thisdate",date);
                startActivity(intent);
            }

            @Override
            public void onChangeMonth(int month, int year) {

                // Builds day 1 of the month Caldroid switched to, and the day is set first to
                // avoid rollover: on 31 January, setMonth(1) alone would land in March. The month
                // argument is 1-based, as the arguments below show, and Date counts years from
                // 1900, so March 2024 gives setMonth(2) and setYear(124).
                Date lastDayOfMonth = new Date();
                lastDayOfMonth.setDate(1);
                lastDayOfMonth.setMonth(month-1);
                lastDayOfMonth.setYear(year - 1900);

                loadMonth(lastDayOfMonth);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
            }
        };

        caldroidFragment.setCaldroidListener(listener);

        final Bundle state = new Bundle();

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added to match the fragment's 1-based month
        // argument.
        state.putInt("month", c.get(Calendar.MONTH) + 1);
        state.putInt("year", c.get(Calendar.YEAR));
        state.putBoolean("enableSwipe", true);
        state.putBoolean("sixWeeksInCalendar", false);


        state.putBoolean("showNavigationArrows", true);
        caldroidFragment.setArguments(state);

    }

    private void loadMonth(Date date) {
        final String startDate = DateProcess.getDateFromat(DateProcess.MonthForOneDay(date));
        final String endDate = DateProcess.getDateFromat(DateProcess.MonthForEndDay(date));


        if (monthlyEvents.containsKey(startDate)) {
            if (caldroidFragment != null) {
                caldroidFragment.setEvents(monthlyEvents.get(startDate));
                caldroidFragment.refreshView();
            }
        }else {
            // Asks for the month's first-to-last-day range and delivers the result on the main
            // thread, so handleCalendarData can update the fragment directly.
            getApiService().getCalendarData(getUserPreferences().loverId(),startDate,endDate,8.0)
                    .compose(RxSchedulers2.mainThread())
                    .doOnNext(type-> handleCalendarData(startDate, type))
                    .subscribe(new RxActions());
        }

    }



    private void handleCalendarData(String startDate, BaseJsonType type) throws Exception {
        // Each returned day string becomes one CaldMsgType holding only its parsed date. An empty
        // days list caches an empty month.
        List<String> enableDates = ((GetCalendarCallBack) type.getData()).getDays();
        List<CaldMsgType> eventList = new ArrayList<>();
        for (int idx = 0 ; idx < enableDates.size() ; ++idx){
            CaldMsgType event = new CaldMsgType();
            Date realDate = DateProcess.getDateFromString(enableDates.get(idx));
            event.setDate(realDate);
            eventList.add(event);
        }
        monthlyEvents.put(startDate, eventList);
        if (caldroidFragment != null) {
            caldroidFragment.setEvents(eventList);
            caldroidFragment.refreshView();
        }
    }


    private void initParams() {


        dataMap = new HashMap<>();

        // Gender code 1 selects the first label; every other value, including 0, selects the
        // second.
        if (getUserPreferences().userGender() == 1){
            dataMap.put("sex", "男");
        }else {
            dataMap.put("sex", "女");
        }


    }



}
