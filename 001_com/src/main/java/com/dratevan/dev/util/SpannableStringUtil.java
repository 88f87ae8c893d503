/*
 * Turns text carrying inline tokens into styled text: nick tokens like
 * {uid:319,gender:1,nick:name} become the bare nickname colored by gender, and time tokens like
 * {time:...} become the bare time text, greyed and sized 12dp. Match positions are taken from the
 * regex scan and then moved left by the characters each replacement removes, so the spans land on
 * the replaced text. The styled result is passed to FaceConversionUtil.getExpressionString before
 * being returned.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dratevan.dev.R;
import com.dratevan.dev.util.face.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringUtil {
    //     {uid:319,gender:1,nick:昵称}
    public static final String nickZhengze = "\\{uid:(.*?),gender:(.*?),nick:(.*?)\\}";
    //     {time:2分钟}
    public static final String timeZhengze = "\\{time:(.*?)\\}";

    /**
     * Integer.parseInt throws NumberFormatException when a uid or gender group is not a number,
     * and that propagates to the caller.
     */
    public static SpannableString dealWithSmallBuilding(String content,Context context) throws Exception {
        List<SmallBuildMatch> nicks = new ArrayList<>();
        Matcher matcher = Pattern.compile(nickZhengze, Pattern.CASE_INSENSITIVE).matcher(content);
        // Starts recorded here are offsets into the text before any replacement.
        while (matcher.find()) {
            SmallBuildMatch nick = new SmallBuildMatch();
            nick.group = matcher.group(0);
            nick.uid = Integer.parseInt(matcher.group(1));
            nick.gender = Integer.parseInt(matcher.group(2));
            nick.nick = matcher.group(3);
            nick.matchStart = matcher.start();
            nicks.add(nick);
        }
        // 累计前面所有替换造成的长度差
        int nickShift = 0;
        // With "{uid:1,gender:1,nick:Al} hi {uid:2,gender:2,nick:Bo}" the first token is 24
        // characters and its nick 2, so the shift becomes 22 and the second start moves from 28 to
        // 6, the offset of "Bo" in "Al hi Bo".
        for (int i = 0; i < nicks.size(); i++) {
            SmallBuildMatch nick = nicks.get(i);
            // String.replace matches the token literally, so its braces need no escaping.
            content = content.replace(nick.group,nick.nick);
            nickShift += nick.group.length() - nick.nick.length();
            if (i + 1 < nicks.size()) {
                SmallBuildMatch nextMatch = nicks.get(i + 1);
                nextMatch.matchStart = nextMatch.matchStart - nickShift;
            }
        }
        // Time tokens are scanned in the text after nick replacement, so their starts are already
        // in that coordinate space.
        matcher = Pattern.compile(timeZhengze,Pattern.CASE_INSENSITIVE).matcher(content);
        List<SmallBuildMatch> timeList = new ArrayList<>();
        while (matcher.find()) {
            SmallBuildMatch nick = new SmallBuildMatch();
            nick.group = matcher.group(0);
            nick.time = matcher.group(1);
            nick.matchStart = matcher.start();
            timeList.add(nick);
        }
        int timeShift = 0;
        for (int i = 0; i < timeList.size(); i++) {
            SmallBuildMatch time = timeList.get(i);
            content = content.replace(time.group,time.time);
            timeShift += time.group.length() - time.time.length();
            // Nick positions are final by now, so each nick after this time token moves left by
            // the characters the token lost.
            for (SmallBuildMatch nick : nicks) {
                if (nick.matchStart > time.matchStart) {
                    nick.matchStart -= time.group.length() - time.time.length();
                }
            }
            if (i + 1 < timeList.size()) {
                SmallBuildMatch nextMatch = timeList.get(i + 1);
                nextMatch.matchStart = nextMatch.matchStart - timeShift;
            }
        }

        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < nicks.size(); i++) {
            SmallBuildMatch nick = nicks.get(i);
            int color = 0;
            // Gender 1 gets blue; every other value gets pink.
            if (nick.gender == 1) {
                color = R.color.aiya_theme_light_blue;
            } else {
                color = R.color.aiya_theme_light_pink;
            }
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), nick.matchStart, nick.matchStart+ nick.nick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        for (int i = 0; i < timeList.size(); i++) {
            SmallBuildMatch time = timeList.get(i);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_unimport)), time.matchStart, time.matchStart + time.time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes 12 a dip size rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), time.matchStart, time.matchStart + time.time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return FaceConversionUtil.getInstace().getExpressionString(context, spannableString);
    }

    /**
     * One record per match: time is filled only for time tokens, uid, gender and nick only for
     * nick tokens.
     */
    static class SmallBuildMatch {
        String group;
        String time;
        String nick;
        int uid;
        int gender;
        int matchStart;
    }
}
