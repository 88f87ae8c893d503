/*
 * Puts badge overlays on the four main tab buttons and on a menu button of an activity, and shows
 * or hides them on request. The constructor looks up the buttons and builds the badges at once, so
 * it must be created after the activity's layout holds those views. Tab badges sit in an array
 * indexed 0 to 3 (feed, care, find, set). The menu badge is kept separately as the unread-message
 * hint.
 */
package com.dratevan.dev.ui.mainpage;

import android.app.Activity;
import android.widget.RadioButton;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.widget.BadgeView;

public class MainNotifyHintManager {

    public static int MAX_MSG_NUM = 100;
    BadgeView[] mNotifyViews = new BadgeView[4];
    BadgeView msgNotify, badge;
    private Activity activity;

    public MainNotifyHintManager(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        RadioButton tabFeed = (RadioButton) activity.findViewById(R.id.tab_main_text_feed);
        BadgeView feedBadge = new BadgeView(activity, tabFeed);
        feedBadge.setMainPadding();

        RadioButton tabCare = (RadioButton) activity.findViewById(R.id.tab_main_text_aiya);
        BadgeView careBadge = new BadgeView(activity, tabCare);
        careBadge.setMainPadding();

        RadioButton tabFind = (RadioButton) activity.findViewById(R.id.tab_main_text_find);
        BadgeView findBadge = new BadgeView(activity, tabFind);
        findBadge.setMainPadding();

        RadioButton tabSet = (RadioButton) activity.findViewById(R.id.tab_main_text_set);
        BadgeView setBadge = new BadgeView(activity, tabSet);
        setBadge.setMainPadding();

        RadioButton menuBtn = (RadioButton) activity.findViewById(R.id.btn_menu_sub);
        BadgeView menuBadge = new BadgeView(activity, menuBtn);
        menuBadge.setMainPadding();

        // Put into array
        mNotifyViews[0] = feedBadge;
        mNotifyViews[1] = careBadge;
        mNotifyViews[2] = findBadge;
        mNotifyViews[3] = setBadge;

        msgNotify = menuBadge;
    }


    /**
     * index selects a tab badge from 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public void showNotifyHint(int index, boolean isShow) {
        setTagView(mNotifyViews[index], isShow);
    }

    /**
     * Shows the badge at badgeIndex when btnIndex is positive and hides it otherwise; for example
     * (2, 1) shows the care badge and (0, 1) hides it.
     */
    public void showNotifyHint(int btnIndex, int badgeIndex) {
        setTagView(btnIndex, mNotifyViews[badgeIndex]);
    }

    public void showMsgUnread(int msgNum, boolean isShow) {
        // A zero count hides the menu badge whatever isShow says.
        if (msgNum == 0) {
            setTagView(msgNotify, false);
        } else {
            if (isShow) {
                setTagView(msgNotify, false);
            } else {
                setTagView(msgNotify, true);
            }
        }

    }

    private void setTagView(BadgeView view, boolean isShow) {
        if (isShow) {
            if (view != null) {
                // The background is set again on every show, so each badge that is shown uses the
                // notify image.
                view.setBackgroundResource(R.drawable.notify_img);
                view.show();
            }
        } else {

            if (view != null) {
                view.hide();
            }
        }
    }

    private void setTagView(int btnIndex, BadgeView view) {
        if (view != null) {
            if (btnIndex > 0) {
                view.setBackgroundResource(R.drawable.notify_img);
                view.show();
            } else {
                view.hide();
            }
        }
    }
}
