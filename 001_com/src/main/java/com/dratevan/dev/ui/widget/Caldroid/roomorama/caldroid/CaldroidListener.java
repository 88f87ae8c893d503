package com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * What a {@link CaldroidFragment} reports: a tapped day ({@link #a(Date, View)}), a long-pressed
 * day ({@link #b(Date, View)}), the month shown (month 1-12) and its view being made ({@link #a()}).
 */
public abstract class CaldroidListener {

    public abstract void a(Date date, View view);

    public void onChangeMonth(int month, int year) {
    }

    public void b(Date date, View view) {
    }

    public void a() {
    }
}
