/*
 * A two-way switch between solar and lunar tabs. Tapping either text view calls selectSolar or
 * selectLunar, which restyle both tabs and report the chosen side to an OnSwitchListener.
 * lunarSelected starts false, so the first solar look comes from the layout, and selectSolar does
 * nothing until lunar has been chosen.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class LNCalendarSwitchView extends ConstraintLayout implements View.OnClickListener {

    private TextView solarTv;
    private TextView lunarTv;
    /**
     * This flag guards both select methods: each one acts, and notifies the listener, only when
     * the choice actually changes. Repeated taps on the active tab therefore do nothing.
     */
    private boolean lunarSelected;
    private OnSwitchListener listener;
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public LNCalendarSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_calendar_switch_view, this, true);
        solarTv = view.findViewById(R.id.cs_solar_tv);
        solarTv.setOnClickListener(this);
        lunarTv = view.findViewById(R.id.cs_lunar_tv);
        lunarTv.setOnClickListener(this);
    }

    public boolean isLunarSelected() {
        return lunarSelected;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cs_solar_tv:
                selectSolar();
                break;
            case R.id.cs_lunar_tv:
                selectLunar();
                break;
        }
    }

    /**
     * This can also be called from code. The selected tab gets its selected background and white
     * text, and the other tab gets its unselected background and the 0xFF759FFB ARGB text colour.
     */
    public void selectSolar() {
        if (lunarSelected) {
            lunarSelected = false;
            solarTv.setBackgroundResource(R.drawable.ln_calendar_switch_solar_selected);
            solarTv.setTextColor(Color.WHITE);
            lunarTv.setBackgroundResource(R.drawable.ln_calendar_switch_lunar_unselected);
            lunarTv.setTextColor(0xFF759FFB);
            if (listener != null) {
                listener.onSwitch(false);
            }
        }
    }

    public void selectLunar() {
        if (!lunarSelected) {
            lunarSelected = true;
            solarTv.setBackgroundResource(R.drawable.ln_calendar_switch_solar_unselected);
            solarTv.setTextColor(0xFF759FFB);
            lunarTv.setBackgroundResource(R.drawable.ln_calendar_switch_lunar_selected);
            lunarTv.setTextColor(Color.WHITE);
            if (listener != null) {
                listener.onSwitch(true);
            }
        }
    }

    /**
     * The listener receives true after a switch to lunar and false after a switch to solar, and is
     * called once per real change.
     */
    public interface OnSwitchListener{
        void onSwitch(boolean lunar);
    }

}
