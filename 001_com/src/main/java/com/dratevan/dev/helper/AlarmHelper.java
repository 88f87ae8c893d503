/*
 * Schedules one-shot broadcast alarms aimed at PushReceiver. All three static methods share one
 * AlarmManager, which is fetched lazily on the first call to any of them. The birthday alarm reads
 * the user's stored birthday and fires on its next anniversary. The wake-up alarm fires five days
 * from now with a message naming the partner. Each alarm uses its own fixed request code with
 * FLAG_UPDATE_CURRENT, so calling a method again replaces that alarm's pending intent instead of
 * adding a second one.
 */
package com.dratevan.dev.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.service.PushReceiver;
import com.dratevan.dev.util.PrefereInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmHelper {

    public static final int BirthAlarmId = 1;
    private static final int WakeUpAlarmId = 2;
    private static AlarmManager alarm;

    public static void setBirthDayAlarm(Context context) {

        try {
            // The context is only used to obtain the service the first time; later calls reuse the
            // cached manager.
            if (alarm == null) {
                alarm = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
            }

            // 生日友情提示
            SimpleDateFormat dateFormatBirth = new SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault());
            String strTimeBirth = PrefereInfo.getInstance(context).getMe()
                    .getBirthday();
            // An unparseable birthday throws ParseException, which the catch below swallows, so no
            // alarm is scheduled.
            Date inBirthDate = dateFormatBirth.parse(strTimeBirth);

            Time ts = new Time();
            ts.set(inBirthDate.getTime());
            Time tn = new Time();
            tn.setToNow();
            // Keeps the birthday's month, day and time of day but moves it into the current year;
            // if that moment has already passed, it moves to next year. For a March birthday
            // checked in June, the alarm goes to March of next year. The parsed date is local
            // midnight, so on the birthday itself midnight has passed and the alarm also rolls to
            // next year.
            ts.year = tn.year;
            if (ts.toMillis(true) < tn.toMillis(true)) {
                ts.year = ts.year + 1;
            }

            Intent intent = new Intent(context, PushReceiver.class);

            intent.setAction("com.dratevan.birthday");

            Bundle bundle = new Bundle();
            bundle.putString("title", "生日提醒");
            bundle.putString("content", "祝您生日快乐");
            intent.putExtras(bundle);
            // setWakeUpAlarm uses its own request code, so the two alarms are kept apart.
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    BirthAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // RTC_WAKEUP fires at this wall-clock time even if the device is asleep.
            alarm.set(AlarmManager.RTC_WAKEUP, ts.toMillis(true), sender);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static void setWidgetAlarm(Context context) {
        if (alarm == null) {
            alarm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
        }
        Time ts = new Time();
        ts.setToNow();
        ts.monthDay = ts.monthDay + 1;
        ts.hour = 7;
    }

    public static void setWakeUpAlarm(Context context) {
        if (alarm == null) {
            alarm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
        }
        // Used as the name in the message when no partner record is stored.
        String name = "Ta";
        if (PrefereInfo.getInstance(context) != null
                && PrefereInfo.getInstance(context).getOther() != null) {
            UserType other = PrefereInfo.getInstance(context).getOther();
            name = other.getNickname();
        }
        Time ts = new Time();
        ts.setToNow();
        // toMillis normalizes an overflowing day, so the 28th plus 5 lands early in the following
        // month.
        ts.monthDay = ts.monthDay + 5;
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("com.dratevan.birthday");

        Bundle bundle = new Bundle();
        bundle.putString("title", context.getString(R.string.app_name));
        bundle.putString("content", "你已经有5天没有和" + name + "联系了哦，赶快来给感情加加温吧！");
        intent.putExtras(bundle);
        // Because the request code is fixed, each call pushes the single pending wake-up alarm out
        // to five days from that call.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                WakeUpAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarm.set(AlarmManager.RTC_WAKEUP, ts.toMillis(true), sender);
    }
}
