/*
 * Shows a full-screen, bottom-aligned dialog for choosing a date and time in Gregorian or lunar
 * mode. The static show overloads fill in defaults, and all of them end in one call that stores
 * the date, the mode, the switch option and the hour-and-minute option as arguments. initViews
 * reads these back to set up the switch view and the calendar view. While the dialog is open, the
 * calendar view reports each change to onDateChanged, which caches the picked day, hour and
 * minute, and onSwitch records the mode. confirm turns the cached values into a formatted string
 * and hands it, with the tag and the mode, to the host activity.
 */
package com.dratevan.dev.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.gyf.barlibrary.ImmersionBar;
import com.dratevan.dev.R;
import com.dratevan.dev.gregorianlunarcalendar.library.model.LunarCalendar;
import com.dratevan.dev.gregorianlunarcalendar.library.view.GregorianLunarCalendarView;
import com.dratevan.dev.ui.common.BaseDialogFragment;
import com.dratevan.dev.util.LNDateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateSwitchPickerFragment extends BaseDialogFragment implements View.OnClickListener,
        GregorianLunarCalendarView.OnDateChangedListener, LNCalendarSwitchView.OnSwitchListener {

    /**
     * Null until the calendar view reports a change; in that case confirm falls back to the
     * original date argument.
     */
    private GregorianLunarCalendarView.CalendarDateInfo pickedDate;
    private int hour;
    private int minute;
    
    private static final String KEY_DATE = "date_key";
    
    private static final String KEY_LUNAR = "lunar_key";
    
    private static final String KEY_SWITCH = "switch_key";

    private static final String KEY_HIDE_HOUR_MIN = "hide_hour_min_key";

    private GregorianLunarCalendarView calendarView;

    private ImmersionBar immersionBar;
    
    private String selectedDate;

    private boolean lunar;
    
    private OnDateSwitchConfirmListener listener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            immersionBar = ImmersionBar.with(this);
            initImmersionBar();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Apply the system bar settings for this dialog
    private void initImmersionBar() {
        // onViewCreated has already set the bar in the normal path; this check covers a call made
        // when it has not.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .supportActionBar(true)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while releasing the bar are printed and ignored, so they do not interrupt
        // destruction.
        try {
            if (immersionBar != null) immersionBar.destroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void show(AppCompatActivity activity, String date, boolean lunar) {
        show(activity, null, date, lunar);
    }
    
    public static void show(AppCompatActivity activity, String date, boolean lunar, boolean useSwitch) {
        show(activity, null, date, lunar, useSwitch);
    }
    
    /**
     * Overloads that take a tag put it before the date; when no switch flag is given, the switch
     * is shown.
     */
    public static void show(AppCompatActivity activity, String tag, String date, boolean lunar) {
        show(activity, tag, date, lunar, true);
    }
    
    public static void show(AppCompatActivity activity, String tag, String date, boolean lunar, boolean useSwitch) {
        show(activity, tag, date, lunar, useSwitch, false);
    }

    public static void show(AppCompatActivity activity, String date, boolean lunar, boolean useSwitch, boolean hideHourMin) {
        show(activity, null, date, lunar, useSwitch, hideHourMin);
    }

    /**
     * A null tag falls back to a fixed default, so two pickers shown without tags share one tag
     * and the listener cannot tell them apart.
     */
    public static void show(AppCompatActivity activity, String tag, String date, boolean lunar, boolean useSwitch, boolean hideHourMin) {
        DateSwitchPickerFragment fragment = new DateSwitchPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATE, date);
        bundle.putBoolean(KEY_LUNAR, lunar);
        bundle.putBoolean(KEY_SWITCH, useSwitch);
        bundle.putBoolean(KEY_HIDE_HOUR_MIN, hideHourMin);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), null == tag ? "LNDateSwitchPickerFragment" : tag);
    }
    
    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        
        if (context instanceof OnDateSwitchConfirmListener) {
            listener = (OnDateSwitchConfirmListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.date_switch_picker_frag, container, false);
        
        initViews(root);
        
        return root;
    }
    
    private void initViews(View root) {
        selectedDate = getDateArgument();
        lunar = getLunarArgument();
        
        // Tapping outside the panel dismisses without reporting anything. The view with id
        // date_switch_frag_root2 gets this fragment as its click listener, so taps inside it are
        // consumed instead of reaching the root, and onClick ignores them.
        root.setOnClickListener(v -> onRootClicked(v));
        
        calendarView = root.findViewById(R.id.date_switch_frag_date_picker);
        
        root.findViewById(R.id.date_switch_frag_root2).setOnClickListener(this);

        LNCalendarSwitchView switchView = root.findViewById(R.id.date_switch_frag_switch_view);
        // With the switch enabled, it starts on lunar when asked and reports changes to onSwitch.
        // When disabled, it is made invisible but keeps its space, and the mode stays as passed
        // in.
        if (getSwitchArgument()) {
            if (lunar) {
                switchView.selectLunar();
            }
            switchView.setOnSwitchListener(this);
        } else {
            switchView.setVisibility(View.INVISIBLE);
        }
        
        root.findViewById(R.id.date_switch_frag_confirm_view).setOnClickListener(this);
        
        // The date string is turned into a calendar through LNDateUtils, and the calendar view is
        // started with the inverse of the lunar flag.
        LunarCalendar lc = new LunarCalendar(LNDateUtils.getCalendar(selectedDate));
        calendarView.init(lc, !lunar);
        calendarView.setOnDateChangedListener(this);
        // Hiding the hour and minute pickers does not clear hour and minute; confirm still uses
        // whatever values onDateChanged last reported.
        if (getHideHourMinArgument()) {
            calendarView.setNumberPickerHourVisibility(View.GONE);
            calendarView.setNumberPickerMinuteVisibility(View.GONE);
        }
    }
    
    private void onRootClicked(View v) {
        dismiss();
    }
    
    private String getDateArgument() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            return arguments.getString(KEY_DATE, "");
        }
        return "";
    }
    
    private boolean getLunarArgument() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            return arguments.getBoolean(KEY_LUNAR, false);
        }
        return false;
    }
    
    private boolean getSwitchArgument() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            return arguments.getBoolean(KEY_SWITCH, true);
        }
        return true;
    }

    private boolean getHideHourMinArgument() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            return arguments.getBoolean(KEY_HIDE_HOUR_MIN, false);
        }
        return false;
    }
    
    private void confirm() {
        // Without a host listener nothing is reported, but the dialog still closes.
        if (listener != null) {
            if (pickedDate != null) {
                // Cloned so that setting the hour and minute does not change the calendar held by
                // the picked date info. Example: hour 9 and minute 5 give a string ending in
                // 09:05.
                Calendar calendar = (Calendar) pickedDate.getCalendar().clone();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                Date date = calendar.getTime();
                selectedDate = LNDateUtils.getTimeRepresentation("yyyy-MM-dd HH:mm",date);
            }

            // If nothing was picked, selectedDate is still the untouched date argument.
            listener.onConfirm(getTag(), lunar, selectedDate);
        }
        dismiss();
    }
    
    @Override
    public void onDateChanged(GregorianLunarCalendarView.CalendarDateInfo dateInfo, int hour, int minute) {
        pickedDate = dateInfo;
        this.hour = hour;
        this.minute = minute;
    }
    
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != dialog.getWindow()) {
            // The transparent window background, the full-screen layout and the bottom gravity let
            // the layout draw its own backdrop.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // Neither the back key nor the dialog's outside-touch handling closes it; only the root
        // tap or confirm do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.date_switch_frag_confirm_view:
                confirm();
                break;
        }
    }

    @Override
    public void onSwitch(boolean selectLunar) {
        // Stored so that confirm reports the mode last chosen.
        lunar = selectLunar;
        if (null != calendarView) {
            if (selectLunar) {
                calendarView.showLunar();
            } else {
                calendarView.showGregorian();
            }
        }
    }
    
    /**
     * Implemented by the host activity; the tag lets a host that shows several pickers tell which
     * one confirmed.
     */
    public interface OnDateSwitchConfirmListener {
        void onConfirm(String tag, boolean lunar, String date);
    }
}
