package com.dratevan.dev.ui.aiya.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.persistence.model.TopicModel;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user's topic page: its two post lists behind the SlidingTabLayout that TopicDetailsActivity binds to its pager. */
@RunWith(RobolectricTestRunner.class)
public class TopicTabsTest {

    @BeforeClass
    public static void noEarlierApp() throws Exception {
        AppStatics.reset();
    }

    @After
    public void noLeftovers() throws Exception {
        EventBus.getDefault().post(new LogoutEvent());
        EventBus.getDefault().unregister(App.getInstance());
        AppStatics.reset();
    }

    @Test
    public void aTabTapSwitchesThePagerAndAPageChangeMovesTheTab() {
        // The topic's post lists read the signed-in user.
        UserType user = new UserType();
        user.setId(7);
        user.setGender(2);
        App.getInstance().getPersistence().setUserInfo(user);
        EventBus.getDefault().post(new LoginEvent(7));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class)
                .putExtra("TOPIC_VALUE", new TopicModel("5", 3, "first date"));
        TopicDetailsActivity activity = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.tabview);
        ViewPager pager = activity.findViewById(R.id.content_container);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentTab());

        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }
}
