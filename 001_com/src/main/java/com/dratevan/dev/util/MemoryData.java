/*
 * Keeps three in-memory lists of dates: the two users' birthdays, favourite dates, and one date
 * per distinct day that has a note. The lists are filled once, when the object is built, from
 * stored preferences and two content-provider queries. After that, handleMemoryDataEvent keeps
 * them up to date one change at a time. Callers share one instance through getInstance; reInit
 * rebuilds it from storage and setNull drops it so the next getInstance rebuilds lazily. Every
 * handled event posts CalendarInvalidEvent so listeners redraw from the getters.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.database.Cursor;

import com.dratevan.dev.AppData;
import com.dratevan.dev.event.CalendarInvalidEvent;
import com.dratevan.dev.event.MemoryDataEvent;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.util.database.NoteDateBaseMethod;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class MemoryData {

    public final static int BirthType = 1;//生日
    public final static int FavType = 2;//小星星
    public final static int NoteType = 3;//小心情素描本

    /**
     * Each list starts empty, and stays empty if no current user exists when initDate runs.
     */
    ArrayList<Date> birthDates = new ArrayList<Date>(2);
    ArrayList<Date> starDates = new ArrayList<Date>();
    ArrayList<Date> noteDates = new ArrayList<Date>();

    /**
     * The shared instance is replaced by reInit and cleared by setNull, so callers should fetch it
     * through getInstance each time rather than keep a reference.
     */
    private static MemoryData sMemoryData = null;

    public MemoryData() {
        initDate();
    }

    public static MemoryData getInstance() {
        if (sMemoryData == null) {
            sMemoryData = new MemoryData();
        }
        return sMemoryData;
    }

    public static void reInit() {
        sMemoryData = new MemoryData();
    }

    /**
     * This is an instance method, yet it clears the static shared reference, so any instance can
     * reset it.
     */
    public void setNull() {
        sMemoryData = null;
    }

    public void handleMemoryDataEvent(MemoryDataEvent event) {
        int type = event.getType();
        int oprate = event.getOperation();
        Date date = event.getDate();
        switch (type) {
            case BirthType:
                // Birthdays are rebuilt from preferences rather than taken from the event, so the
                // list is cleared first; initBirthDate only appends and would otherwise duplicate
                // entries.
                birthDates.clear();
                initBirthDate(AppData.getContext());
                break;
            case FavType:
                // 1 = add, 2 = remove
                if (oprate == 1) {
                    // Date.equals compares exact milliseconds, so a date on the same day but at a
                    // different time is added as a separate entry.
                    if (!starDates.contains(date)) {
                        starDates.add(date);
                    }
                } else if (oprate == 2) {
                    starDates.remove(date);
                }
                break;
            case NoteType:
                if (oprate == 1) {
                    if (!noteDates.contains(date)) {
                        noteDates.add(date);
                    }
                } else if (oprate == 2) {
                    // A note date is removed only when NoteDateBaseMethod.isExistNote returns
                    // false for it, so deleting one of several notes on a day keeps that day's
                    // mark.
                    if (!NoteDateBaseMethod.isExistNote(date)) {
                        noteDates.remove(date);
                    }
                }
                break;
        }
        // The event is posted for every type, including ones matched by no case.
        EventBus.getDefault().post(new CalendarInvalidEvent());
    }

    private void initBirthDate(Context context) {
        try {
            // Both birthdays are read inside one try, so if the first fails to parse, the other
            // user's birthday is not added either.
            if (PrefereInfo.getInstance(context).getMe() != null) {
                String befirthday = PrefereInfo.getInstance(context).getMe().getBirthday();
                // A birthday equal to the fixed string compared here is skipped and never parsed.
                if(!befirthday.equals("1900-01-01")){
                    Date date = GlobalInfo.middleformat.parse(befirthday);
                    birthDates.add(date);
                }
            }
            if ( PrefereInfo.getInstance(context).getOther() != null) {
                String taBirthDay =  PrefereInfo.getInstance(context).getOther().getBirthday();
                if(!taBirthDay.equals("1900-01-01")){
                    Date date = GlobalInfo.middleformat.parse(taBirthDay);
                    birthDates.add(date);
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initDate() {
        Context context = AppData.getContext();
        if (PrefereInfo.getInstance(context).getMe() != null) {
            int me_uid = PrefereInfo.getInstance(context).getMe().getId();
            // Without a partner, the current user's id fills both slots so the two-argument IN
            // clause still gets two values.
            int ta_uid = PrefereInfo.getInstance(context).getOther() != null
                    ? PrefereInfo.getInstance(context).getOther().getId() : me_uid;

            initBirthDate(context);
            //星星
            Cursor cursors = context.getContentResolver().query(LoveNoteContentProvider.FAVOURITES_CONTENT_URI,
                    new String[]{"date"},
                    "owner_user_id IN (?,?)",
                    new String[]{String.valueOf(me_uid), String.valueOf(ta_uid)},
                    "date");
            // The field list is replaced with one sized to the row count; the rows come back
            // sorted by date.
            starDates = new ArrayList<Date>(cursors.getCount());
            while (cursors.moveToNext()) {
                String favDate = cursors.getString(cursors.getColumnIndexOrThrow("date"));
                try {
                    Date date = GlobalInfo.middleformat.parse(favDate);
                    starDates.add(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            cursors.close();

            //心情
            cursors = context.getContentResolver().query(LoveNoteContentProvider.NOTES_CONTENT_URI, new String[]{
                    "event_happen_datetime"}, "owner_user_id" +
                    " IN(?,?)", new String[]{String.valueOf(me_uid), String.valueOf(ta_uid)}, "event_happen_datetime");
            noteDates = new ArrayList<Date>(cursors.getCount());
            // The notes are sorted by event time, so same-day notes arrive next to each other. A
            // row is kept only when its middleformat string differs from the last kept one, which
            // stores the first timestamp of each run of same-day notes.
            String lastNoteDate = "";
            while (cursors.moveToNext()) {
                long eventTimeStamp = cursors.getLong(cursors.getColumnIndexOrThrow("event_happen_datetime"));
                Date date = new Date();
                // The stored value is in seconds and Date expects milliseconds, for example 1000
                // becomes 1,000,000.
                date.setTime(eventTimeStamp * 1000);
                String tempTime = GlobalInfo.middleformat.format(date);
                if (!tempTime.equals(lastNoteDate)) {
                    lastNoteDate = tempTime;
                    noteDates.add(date);
                }
            }
            cursors.close();
        }
    }

    /**
     * These getters return the live lists that the event handler changes, not copies.
     */
    public ArrayList<Date> getBirthDate() {
        return birthDates;
    }

    public ArrayList<Date> getStarDate() {
        return starDates;
    }

    public ArrayList<Date> getNoteDate() {
        return noteDates;
    }
}
