/*
 * Applies a theme by recreating the activity and chooses the style resource for the signed-in
 * user, using the same theme and gender rules as the icon colour.
 */
package com.dratevan.dev.util;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.dev.R;

public class ThemeUtil {
    private static int sTheme;

    public static void changeToTheme(Activity act, int theme)
    {
        sTheme = theme;
        GlobalInfo.mTheme = theme;
        act.finish();
        // The new Intent names only the activity class, so extras from the original launch are not
        // passed on.
        android.content.Intent intent = new Intent(act,act.getClass());
        act.startActivity(intent);
    }

    public static int getMyTheme() {
        int myTheme;
        // Logged-out users always get AppTheme. For a logged-in user, "Blue" and "Pink" decide
        // directly; otherwise gender 1 selects AppTheme.
        if (PrefereInfo.getInstance().isLogin()) {
            String myColor = PrefereInfo.theme.getValue();
            if (myColor.equals("Blue")) {
                myTheme = R.style.AppTheme;
            } else if (myColor.equals("Pink")) {
                myTheme = R.style.GirlAppTheme;
            } else {
                if (PrefereInfo.getInstance().getMe().getGender() == 1) {
                    myTheme = R.style.AppTheme;
                } else {
                    myTheme = R.style.GirlAppTheme;
                }
            }

        } else {
            myTheme = R.style.AppTheme;
        }
        return myTheme;
    }
}
