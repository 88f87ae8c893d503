package com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * What a {@link CaldroidFragment} reports: a tapped day ({@link #onSelectDate(Date, View)}), a long-pressed
 * day ({@link #onLongClickDate(Date, View)}), the month shown (month 1-12) and its view being made ({@link #onCaldroidViewCreated()}).
 */
public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onChangeMonth(int month, int year) {
    }

    public void onLongClickDate(Date date, View view) {
    }

    public void onCaldroidViewCreated() {
    }
}
