package com.dratevan.dev.ui.mainpage;

import android.app.Activity;
import android.widget.RadioButton;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.BadgeView;

public class MainTabBadges {

    private Activity activity;
    private BadgeView[] tabBadges = new BadgeView[4];
    private BadgeView menuBadge;

    public MainTabBadges(Activity activity) {
        this.activity = activity;
        setupBadges();
    }

    private void setupBadges() {
        BadgeView feedBadge, aiyaBadge, findBadge, setBadge, buttonBadge;


        RadioButton feed =  activity.findViewById(R.id.tab_main_text_feed);
        feedBadge = new BadgeView(activity, feed);
        feedBadge.setup();

        RadioButton aiya  =  activity.findViewById(R.id.tab_main_text_aiya);
        aiyaBadge = new BadgeView(activity, aiya);
        aiyaBadge.setup();

        RadioButton find = activity.findViewById(R.id.tab_main_text_find);
        findBadge = new BadgeView(activity, find);
        findBadge.setup();

        RadioButton set = activity.findViewById(R.id.tab_main_text_set);
        setBadge = new BadgeView(activity, set);
        setBadge.setup();

        RadioButton b = activity.findViewById(R.id.btn_menu_sub);
        buttonBadge = new BadgeView(activity, b);
        buttonBadge.setup();

        tabBadges[0] = feedBadge;
        tabBadges[1] = aiyaBadge;
        tabBadges[2] = findBadge;
        tabBadges[3] = setBadge;
        menuBadge = buttonBadge;

    }


    public void setTabBadge(int id, boolean isShow) {
        applyBadge(tabBadges[id], isShow);
    }

    public void updateTabCount(int number, int id) {
        applyBadgeCount(number, tabBadges[id]);
    }

    public void setMenuBadge(int number) {
        if (number == 0) {
            applyBadge(menuBadge, false);
        } else {
            applyBadge(menuBadge, true);
        }
    }


    private void applyBadge(BadgeView badge, boolean show) {
        if (show) {
            if (badge != null) {
                badge.setBackgroundResource(R.drawable.notify_img);
                badge.show();
            }
        } else {
            if (badge != null) {
                badge.hide();
            }
        }
    }

    private void applyBadgeCount(int count, BadgeView badge) {
        if (badge != null) {
            if (count > 0) {
                badge.setBackgroundResource(R.drawable.notify_img);
                badge.show();
            } else {
                badge.hide();
            }
        }
    }
}
