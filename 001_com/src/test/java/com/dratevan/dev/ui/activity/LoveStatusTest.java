package com.dratevan.dev.ui.activity;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.clickInDialog;
import static com.dratevan.dev.ui.start.NewUserPathTest.idle;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static com.dratevan.dev.ui.start.NewUserPathTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.dating.Couple;
import com.dratevan.dev.util.LNSPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A custom love status as a user makes it: a title typed, an icon picked from the icon list, the change confirmed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoveStatusTest {

    @Test
    public void pickedIconIsShownAndSaved() throws Exception {
        Activity main = Couple.signIn();
        Activity title = Robolectric.buildActivity(LNLoveStatusTitleActivity.class,
                new Intent(main, LNLoveStatusTitleActivity.class)).setup().get();
        type(title, R.id.ln_love_status_title_et, "约会中");
        click(title, R.id.ln_love_status_icon_container);
        Intent pick = shadowOf(title).getNextStartedActivityForResult().intent;
        Activity icons = Robolectric.buildActivity(LNLoveStatusIconListActivity.class, pick).setup().get();
        idle();
        View seventh = ((RecyclerView) icons.findViewById(R.id.ln_love_status_icon_list_rv)).getLayoutManager().findViewByPosition(6);
        assertNotNull(((ImageView) seventh.findViewById(R.id.ln_love_status_icon_item_iv)).getDrawable());
        seventh.performClick();
        shadowOf(title).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        assertNotNull(((ImageView) title.findViewById(R.id.ln_love_status_icon_iv)).getDrawable());
        click(title, R.id.ln_love_status_icon_confirm);
        clickInDialog(title, "confirmLoveStatus", R.id.two_choices_dialog_1_tv);
        waitFor(title::isFinishing);
        assertEquals("7", LNSPUtils.getCustomLoveStatus().getStatusIcon());
        assertEquals("约会中", LNSPUtils.getCustomLoveStatus().getStatusText());
    }
}
