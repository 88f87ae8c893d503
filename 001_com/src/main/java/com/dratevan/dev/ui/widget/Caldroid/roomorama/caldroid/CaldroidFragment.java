package com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.CaldMsgType;
import com.dratevan.dev.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * A month calendar: arrows step the month, the days that have events are marked, and taps on a day
 * go to the {@link CaldroidListener}. Arguments: "month" (1-12) and "year" to start with, and
 * "showNavigationArrows".
 */
public class CaldroidFragment extends BaseFragment implements HasUserInjection {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MARKED_COLOR = Color.parseColor("#C2185B");

    @Inject
    UserPreferences userPreferences;

    private CaldroidListener caldroidListener;
    private final Set<String> eventDays = new HashSet<>();
    private final List<Date> cells = new ArrayList<>();
    private int month;
    private int year;
    private TextView monthTitle;
    private DaysAdapter adapter;

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /** The days to mark; each event marks the day of its date. */
    public void setEvents(List<CaldMsgType> events) {
        eventDays.clear();
        if (events != null) {
            for (CaldMsgType event : events) {
                if (event.getDate() != null) {
                    eventDays.add(dayKey(event.getDate()));
                }
            }
        }
    }

    /** Draws the month again, with the marks given last. */
    public void refreshView() {
        if (adapter == null) {
            return;
        }
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        monthTitle.setText(year + "年" + month + "月");
        cells.clear();
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, 1 - first.get(Calendar.DAY_OF_WEEK));
        int days = first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int count = (days + 6) / 7 * 7;
        for (int i = 0; i < count; i++) {
            cells.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter.notifyDataSetChanged();
    }

    private static String dayKey(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        month = args.getInt("month", now.get(Calendar.MONTH) + 1);
        year = args.getInt("year", now.get(Calendar.YEAR));

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(getContext());
        previous.setText("<");
        previous.setOnClickListener(v -> moveMonth(-1));
        monthTitle = new TextView(getContext());
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextColor(Color.BLACK);
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        int arrows = args.getBoolean("showNavigationArrows", true) ? View.VISIBLE : View.INVISIBLE;
        previous.setVisibility(arrows);
        next.setVisibility(arrows);
        header.addView(previous);
        header.addView(monthTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        root.addView(header);

        GridView weekDays = new GridView(getContext());
        weekDays.setNumColumns(7);
        weekDays.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, WEEK_DAYS));
        root.addView(weekDays);

        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        adapter = new DaysAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (caldroidListener != null) {
                caldroidListener.onSelectDate(cells.get(position), view);
            }
        });
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            if (caldroidListener != null) {
                caldroidListener.onLongClickDate(cells.get(position), view);
            }
            return true;
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private void moveMonth(int step) {
        month += step;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private class DaysAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(120);
            Calendar day = Calendar.getInstance();
            day.setTime(cells.get(position));
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            boolean inMonth = day.get(Calendar.MONTH) == month - 1;
            boolean marked = eventDays.contains(dayKey(cells.get(position)));
            cell.setTextColor(marked ? Color.WHITE : inMonth ? Color.BLACK : 0xFF666666);
            cell.setBackgroundColor(marked ? MARKED_COLOR : Color.TRANSPARENT);
            return cell;
        }
    }
}
