/*
 * Schedules the birthday reminders for the logged-in user and their partner. It parses both
 * birthdays and loads the stored birthday notify records. For each person it finds the next
 * birthday on or after today. If that person's stored day-of record expires before that birthday,
 * it rewrites a reminder record and a day-of record and writes both back. Index 0 and 1 of the
 * loaded list belong to the user, and 2 and 3 to the partner.
 */
package com.dratevan.dev.helper;

import com.dratevan.dev.persistence.type.NotifyType;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.database.MessageDateBaseMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NoticeHelper {

    private static final String baseUrl = "lovenote://open?ann_day=";

    public static final void setAnnnNotice(int ann_id) {

    }

    public static final void setBirthDayNotice() {
        // Without a login the method does no work and touches no records.
        if (!PrefereInfo.getInstance().isLogin()) return;
        String userBirthDay = PrefereInfo.getInstance().getMe().getBirthday();
        String otherBirthDay = PrefereInfo.getInstance().getOther().getBirthday();
        int userId = PrefereInfo.getInstance().getUserId();

        // Both birthdays are parsed before any record is changed, so a ParseException on either
        // one skips the whole update for both people.
        try {
            final Date userBirthdayTS =
                    GlobalInfo.middleformat.parse(userBirthDay);
            final Date otherBirthDayTS =
                    GlobalInfo.middleformat.parse(otherBirthDay);
            // The list needs at least four entries, because indexes 0 to 3 are read below; a
            // shorter list makes get throw.
            ArrayList<NotifyType> birthQueryData = MessageDateBaseMethod.queryNotifyBirthCursor();
            Calendar calendar = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            // Today is cut to midnight so that a birthday falling today does not count as past and
            // stays in the current year.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            calendar.setTime(userBirthdayTS);
            calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            // A birthday already gone this year rolls to next year: if it fell two days ago, the
            // next one is a year later.
            if (calendar.getTimeInMillis() < today.getTimeInMillis()) {
                calendar.add(Calendar.YEAR, 1);
            }
            // The stored day-of record expires one day after the birthday it was built for. Once
            // this birthday has been scheduled, that expiry is later than the birthday and the
            // rewrite is skipped, so it runs once per birthday.
            if (birthQueryData.get(1).getExpire_timestamp() < calendar.getTimeInMillis()/1000) {

                String userBirthDayString = GlobalInfo.middleformat.format(calendar.getTime());
                // Entries with id 0 are new and get filled in; others are updated in place
                NotifyType userType = birthQueryData.get(0);
                if (userType.getId() == 0) {
                    userType.setUser_id(userId);
                    userType.setNotify_id(1);
                    userType.setType(1);
                    userType.setMsg("距离你的生日只有3天了哦！");
                }
                userType.setUrl(baseUrl + userBirthDayString);
                // The reminder starts at hour 8, three days before the birthday (seconds, not
                // milliseconds).
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                calendar.set(Calendar.HOUR, 8);
                userType.setStart_timestamp(calendar.getTimeInMillis()/1000);
                // Resetting the hour and adding three days returns the calendar to the birthday
                // itself. That time is both the reminder's expiry and the day-of record's start.
                calendar.set(Calendar.HOUR, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 3);
                userType.setExpire_timestamp(calendar.getTimeInMillis()/1000);
                userType.setIsRead(0);
                MessageDateBaseMethod.insertNotifyBirthCursor(userType);
                NotifyType userTypeReal = birthQueryData.get(1);
                if (userTypeReal.getId() == 0) {
                    userTypeReal.setUser_id(userId);
                    userTypeReal.setNotify_id(2);
                    userTypeReal.setType(1);
                    userTypeReal.setMsg("恋爱记祝你生日快乐！");
                }
                userTypeReal.setUrl(baseUrl + userBirthDayString);
                // The day-of record covers exactly the birthday: it starts where the reminder
                // expires and ends one day later.
                userTypeReal.setStart_timestamp(calendar.getTimeInMillis()/1000);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                userTypeReal.setExpire_timestamp(calendar.getTimeInMillis()/1000);
                userTypeReal.setIsRead(0);
                MessageDateBaseMethod.insertNotifyBirthCursor(userTypeReal);


            }

            // The same calendar is reused; setTime discards everything left over from the user's
            // computation.
            calendar.setTime(otherBirthDayTS);
            calendar.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (calendar.getTimeInMillis() < today.getTimeInMillis()) {
                calendar.add(Calendar.YEAR, 1);
            }

            if (birthQueryData.get(3).getExpire_timestamp() < calendar.getTimeInMillis()/1000) {

                NotifyType otherTemType = birthQueryData.get(2);
                String other = PrefereInfo.getInstance().getOtherName();
                String otherBirthDayString = GlobalInfo.middleformat.format(calendar.getTime());

                // Unlike the user's records, the partner messages are rebuilt on every rewrite, so
                // they carry the partner name as it stands now.
                if (otherTemType.getId() == 0) {
                    otherTemType.setUser_id(userId);
                    otherTemType.setType(1);
                    otherTemType.setNotify_id(3);
                }
                otherTemType.setMsg("距离" + other + "的生日还有三天，别忘了准备惊喜哦");
                otherTemType.setUrl(baseUrl + otherBirthDayString);
                otherTemType.setIsRead(0);
                calendar.add(Calendar.DAY_OF_MONTH, -3);
                calendar.set(Calendar.HOUR, 8);
                otherTemType.setStart_timestamp(calendar.getTimeInMillis()/1000);
                calendar.set(Calendar.HOUR, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 3);
                otherTemType.setExpire_timestamp(calendar.getTimeInMillis()/1000);
                MessageDateBaseMethod.insertNotifyBirthCursor(otherTemType);

                NotifyType otherRealType = birthQueryData.get(3);
                if (otherRealType.getId() == 0) {
                    otherRealType.setUser_id(userId);
                    otherRealType.setType(1);
                    otherRealType.setNotify_id(4);
                }
                otherRealType.setMsg("今天是" + other+"的生日，赶快庆祝一下吧！");
                otherRealType.setUrl(baseUrl + otherBirthDayString);
                otherRealType.setStart_timestamp(calendar.getTimeInMillis()/1000);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                otherRealType.setExpire_timestamp(calendar.getTimeInMillis()/1000);
                otherRealType.setIsRead(0);
                MessageDateBaseMethod.insertNotifyBirthCursor(otherRealType);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
