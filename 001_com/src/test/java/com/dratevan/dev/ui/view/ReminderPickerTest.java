package com.dratevan.dev.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** The anniversary reminder picker: three digit wheels count days from the anniversary, and a later day is handed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderPickerTest {

    @Test
    public void wheelsCountDaysFromTheAnniversaryAndALaterDayIsConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPickerView picker = new NumberPickerView(activity, null);
        List<String> confirmed = new ArrayList<>();
        picker.setConfirmListener(confirmed::add);
        picker.setFavDate(new GregorianCalendar(2020, 1, 28, 9, 30).getTime());
        picker.show();
        TextView date = picker.findViewById(R.id.date);
        TextView week = picker.findViewById(R.id.week);
        assertEquals("2020-02-29", date.getText().toString());
        assertEquals("星期六", week.getText().toString());

        ((WheelView) picker.findViewById(R.id.middle_num)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.left_num)).setCurrentItem(3);
        // 312 - 1 days after 2020-02-28
        assertEquals("2021-01-04", date.getText().toString());
        assertEquals("星期一", week.getText().toString());

        // 0,0,0 is the day before the anniversary
        ((WheelView) picker.findViewById(R.id.left_num)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.middle_num)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.right_num)).setCurrentItem(0);
        assertEquals("2020-02-27", date.getText().toString());
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertTrue(confirmed.isEmpty());

        ((WheelView) picker.findViewById(R.id.right_num)).setCurrentItem(3);
        picker.findViewById(R.id.confirm).performClick();
        assertEquals(List.of("2020-03-01"), confirmed);
        assertEquals(View.INVISIBLE, picker.getVisibility());
    }
}
