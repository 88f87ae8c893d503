/*
 * Lets the user choose between two skins, "boy.skin" and "girl.skin", and shows which one is
 * active. onCreate styles both buttons from the stored gender, then calls refresh, which reads the
 * current skin name from SkinCompatManager and relabels the buttons. A tap loads the chosen skin
 * through SkinHelper, passing refresh as the callback, and saves the name to UserPreferences.
 * onCreate reads userPreferences, so that field must already be injected when onCreate runs.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

import javax.inject.Inject;

import skin.support.SkinCompatManager;

public class ThemeActivity extends BaseSwipeActivity implements HasUserInjection {

    private int gender;
    private TextView textViewDefault;
    private TextView textView1;
    /**
     * PINK and BLUE hold the same skin names that onClick and refresh write out as literals, so
     * renaming a skin means changing every one of those places.
     */
    public static final String PINK = "girl.skin";
    public static final String BLUE = "boy.skin";
    public static final String GIRL_THEME_V1 = "Pink";
    public static final String BOY_THEME_V1 = "Blue";

    @Inject
    UserPreferences userPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // Gender is read only once, here; a change made elsewhere shows up only when the activity
        // is created again.
        gender = getUserPreferences().userGender();

        textViewDefault = (TextView) findViewById(R.id.theme_default_layout);
        textView1 = (TextView) findViewById(R.id.theme_1_layout);
        // Only the value 1 gets the boy text colours and backgrounds; every other value, such as 0
        // or 2, falls through to the girl styling.
        if (gender == 1) {
            textViewDefault.setTextColor(getResources().getColorStateList(R.drawable.sl_font_bt_text_boy));
            textView1.setTextColor(getResources().getColorStateList(R.drawable.sl_font_bt_text_boy));
            textViewDefault.setBackgroundResource(R.drawable.shape_fond_bt_bg_boy);
            textView1.setBackgroundResource(R.drawable.shape_fond_bt_bg_boy);
        } else {
            textViewDefault.setBackgroundResource(R.drawable.shape_fond_bt_bg_girl);
            textView1.setBackgroundResource(R.drawable.shape_fond_bt_bg_girl);
            textViewDefault.setTextColor(getResources().getColorStateList(R.drawable.sl_font_bt_text_girl));
            textView1.setTextColor(getResources().getColorStateList(R.drawable.sl_font_bt_text_girl));
        }
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.theme_default_layout).setOnClickListener(this);
        textViewDefault.setOnClickListener(this);
        textView1.setOnClickListener(this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getSupportActionBar().setHomeButtonEnabled(false);
        switch (v.getId()) {
            case R.id.theme_default_layout:
                // refresh is handed to SkinHelper as the callback so the labels can follow the
                // newly loaded skin; the same name is then stored as the user's theme.
                SkinHelper.loadSkin("boy.skin", this::refresh);
                getUserPreferences().setTheme("boy.skin");
                break;
            case R.id.theme_1_layout:
                SkinHelper.loadSkin("girl.skin", this::refresh);
                getUserPreferences().setTheme("girl.skin");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("主题");
        backableActionBar.render();
        // Returning false keeps the activity's own options menu from showing; the title comes from
        // the BackableActionBar rendered just above.
        return false;
    }

    /**
     * Uses the views assigned in onCreate, so it is valid only after onCreate has run.
     */
    public void refresh() {


        // Keys off the skin manager's current name, not the saved preference. If the name matches
        // neither skin, both buttons keep their previous labels and clickability.
        String skinName = SkinCompatManager.getInstance().getCurSkinName();
        // The active skin's button reads "已设置" and is made not clickable, so tapping it cannot
        // load the same skin again; the other reads "使用" and stays clickable.
        if (skinName.equals("boy.skin")) {
            textViewDefault.setText("已设置");
            textViewDefault.setClickable(false);
            textView1.setText("使用");
            textView1.setClickable(true);
        } else if (skinName.equals("girl.skin")) {
            textViewDefault.setText("使用");
            textViewDefault.setClickable(true);
            textView1.setText("已设置");
            textView1.setClickable(false);
        }
    }
}
