package com.dratevan.dev.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.view.DateTimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;

/** The views the screens' layouts name: they inflate from those layouts and hold their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewWidgetsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View inflate(int layout) {
        return LayoutInflater.from(activity).inflate(layout, (ViewGroup) null, false);
    }

    @Test
    public void dateTimePickerAnswersThePickedMomentAndResetsToNow() {
        DateTimePicker picker = inflate(R.layout.date_time_dialog).findViewById(R.id.DateTimePicker);
        picker.setIs24HourView(true);
        android.widget.DatePicker date = (android.widget.DatePicker) picker.getChildAt(0);
        android.widget.TimePicker time = (android.widget.TimePicker) picker.getChildAt(1);
        date.updateDate(2020, Calendar.FEBRUARY, 29);
        time.setCurrentHour(23);
        time.setCurrentMinute(5);
        assertEquals(2020, picker.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, picker.get(Calendar.MONTH));
        assertEquals(29, picker.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, picker.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, picker.get(Calendar.MINUTE));

        picker.reset();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.get(Calendar.YEAR));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), picker.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void backgroundIndicatorMarksTheTappedTabAndAsksForItsPage() {
        // Its screen's layout also holds a video view that is not in the build yet.
        FavoriteBackgroundIndicator indicator = new FavoriteBackgroundIndicator(activity);
        List<Integer> pages = new ArrayList<>();
        indicator.setOnSelectedListener(pages::add);
        assertTrue(indicator.getChildAt(0).isSelected());

        indicator.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(2), pages);
        assertTrue(indicator.getChildAt(2).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
    }

    @Test
    public void layoutsInflateTheRowsAndSwitchTheyName() {
        assertTrue(inflate(R.layout.activity_favorite_create).findViewById(R.id.fav_create_time_container)
                instanceof FavoriteSettingWidget);
        assertTrue(inflate(R.layout.illrecommend_layout).findViewById(R.id.connectme) instanceof CheckSwitchButton);
    }
}
