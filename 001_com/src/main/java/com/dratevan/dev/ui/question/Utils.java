/*
 * Formats a user's nickname for display. The colour depends on anonymity and then gender, and the
 * text either replaces the name with a fixed anonymous label or appends a marker for the current
 * user.
 */
package com.dratevan.dev.ui.question;

import android.graphics.Color;
import android.widget.TextView;

public class Utils {

    public static void showFullNickname(TextView view, String nickname, int gender, boolean isMe, boolean isAnonymity) {
        int anonymousColor = Color.parseColor("#FF666666");
        int boyColor = Color.parseColor("#FF9ACDFF");
        int girlColor = Color.parseColor("#FFFCACC5");

        // Anonymity takes precedence over gender. Gender 2 picks girlColor, and every other value,
        // 0 included, picks boyColor.
        view.setTextColor(isAnonymity ? anonymousColor : (gender == 2 ? girlColor : boyColor));
        view.setText(getFullNickname(nickname, isMe, isAnonymity));
    }

    public static String getFullNickname(String nickname, boolean isMe, boolean isAnonymity) {
        String fullNickname = isAnonymity ? "匿名用户" : nickname;
        if (isMe) {
            fullNickname += "(我)";
        }

        return fullNickname;
    }
}
