/*
 * Draws one week as a row of seven day cells and lets the user tap a day. Each onDraw call
 * rebuilds the day numbers and cell type codes for the week that holds mCurrentDate. It then
 * paints a number, label, bitmap or dot per cell, using the sizes and paints of the shared
 * CalendarSurface. A tap goes through the GestureDetector to setSelectedDate, which turns the x
 * position into a column, stores the chosen date and notifies the DateSelectListener. The type
 * codes and their meanings are the constants declared in MeCalendarView, and mCalendar is one
 * scratch Calendar reused by every method.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MeCalendarSimpleView extends View {
    /**
     * One cell per weekday; mDate and mDateType are sized by this and indexed by column 0 to 6,
     * with column 0 the Sunday because Calendar.SUNDAY is 1.
     */
    public static final int DateSize = 7;

    private CalendarSurface mSurface;
    private Calendar mCalendar;
    /**
     * Column of the selected cell; init sets it to today's weekday, and it also keeps star and
     * note markers off that cell in initDateType.
     */
    private int mDownIndex = -1;
    private int[] mDate = new int[DateSize];
    /**
     * Per-cell code: the low four bits hold one base type (current month, other month, today,
     * birthday) and the high four bits hold the star or note flag.
     */
    private int[] mDateType = new int[DateSize];
    /**
     * Public and replaceable through the setters below, so the lists are read afresh on every draw
     * rather than copied.
     */
    public ArrayList<Date> mBirthDays = new ArrayList<>();
    public ArrayList<Date> mStarDays = new ArrayList<>();
    public ArrayList<Date> mNoteDays = new ArrayList<>();

    private Date mCurrentDate;
    private Date mDownDate;
    private Date mStartDate;
    private Date mEndDate;
    private Date mTodayDate;

    private DateSelectListener mDateSelectListener;

    private GestureDetector mGestureListener;

    private class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report ACTION_DOWN as handled, so onTouchEvent
            // keeps receiving the rest of the gesture and the tap can be detected.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The listener is told only when the tap lands on a cell of the shown month; rejected
            // taps change nothing.
            if (setSelectedDate(e.getX(), e.getY())) {
                if (mDateSelectListener != null) {
                    mDateSelectListener.dataSelect(mDownDate, mDownIndex);
                }
            }
            return true;
        }
    }

    public void init(Context ctx) {
        // Today, the shown week and the selection all start at the moment of construction.
        mDownDate = mTodayDate = mCurrentDate = new Date();
        mCalendar = Calendar.getInstance();
        mSurface = CalendarSurface.getInstance(ctx);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting one gives the column, e.g. Wednesday 4
        // becomes column 3.
        mDownIndex = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        mGestureListener = new GestureDetector(getContext(),
                new CalendarGestureListener());
    }

    public MeCalendarSimpleView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init(ctx);
    }

    public MeCalendarSimpleView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

    public MeCalendarSimpleView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    /**
     * Moves back to the Sunday of the shown week and walks seven days forward, recording each day
     * of month and whether it falls before, in or after the month of mCurrentDate. Example:
     * mCurrentDate a Wednesday (DAY_OF_WEEK 4) steps back 3 days, so column 0 is the preceding
     * Sunday.
     */
    private void initDate() {
        mCalendar.setTime(mCurrentDate);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_WEEK);
        mCalendar.add(Calendar.DATE, -(day - 1));
        mStartDate = mCalendar.getTime();
        for (int i = 0; i < DateSize; i++) {
            int curMonth = mCalendar.get(Calendar.MONTH);
            if (curMonth < month) {
                mDateType[i] = MeCalendarView.LastMonthMonthType;
            } else if (curMonth == month) {
                mDateType[i] = MeCalendarView.CurrentMonthType;
            } else {
                mDateType[i] = MeCalendarView.NextMonthType;
            }
            mDate[i] = mCalendar.get(Calendar.DATE);
            mCalendar.add(Calendar.DATE, 1);
        }
        // The loop leaves the calendar one day past the last cell, so stepping back makes mEndDate
        // the Saturday of the row.
        mCalendar.add(Calendar.DATE, -1);
        mEndDate = mCalendar.getTime();
    }

    /**
     * Must run after initDate, because it overwrites or ORs into the base codes that initDate has
     * just reset. A day counts as in the shown week when its year, month and WEEK_OF_MONTH all
     * equal those of mCurrentDate.
     */
    private void initDateType() {
        mCalendar.setTime(mCurrentDate);
        int curYear = mCalendar.get(Calendar.YEAR);
        int curMonth = mCalendar.get(Calendar.MONTH);
        int curWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
        mCalendar.setTime(mTodayDate);
        int todayYear = mCalendar.get(Calendar.YEAR);
        int todayMonth = mCalendar.get(Calendar.MONTH);
        int todayWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
        if (curYear == todayYear && curMonth == todayMonth
                && curWeek == todayWeek) {
            int today = mCalendar.get(Calendar.DAY_OF_WEEK);
            mDateType[today - 1] = MeCalendarView.TodayType;
        }
        for (Date date : mBirthDays) {
            mCalendar.setTime(date);
            // The birthday is moved into the shown year so it matches every year; a match replaces
            // the cell code with BirthType outright.
            mCalendar.set(Calendar.YEAR, curYear);
            int birthMonth = mCalendar.get(Calendar.MONTH);
            int birthWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);

            if (curMonth == birthMonth && curWeek == birthWeek) {
                int birth = mCalendar.get(Calendar.DAY_OF_WEEK);
                mDateType[birth - 1] = MeCalendarView.BirthType;
            }
        }
        for (Date date : mStarDays) {
            mCalendar.setTime(date);
            int starYear = mCalendar.get(Calendar.YEAR);
            int starMonth = mCalendar.get(Calendar.MONTH);
            int starWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
            if (curYear == starYear && curMonth == starMonth
                    && curWeek == starWeek) {
                int starDay = mCalendar.get(Calendar.DAY_OF_WEEK);
                // The selected column never gets a star or note flag, and only plain current-month
                // or today cells can, so birthday and other-month cells stay unmarked.
                if (mDownIndex != starDay - 1) {
                    int type = mDateType[starDay - 1];
                    if (type == MeCalendarView.CurrentMonthType
                            || type == MeCalendarView.TodayType) {
                        mDateType[starDay - 1] |= MeCalendarView.StarType;
                    }
                }
            }
        }
        for (Date date : mNoteDays) {
            mCalendar.setTime(date);
            int noteYear = mCalendar.get(Calendar.YEAR);
            int noteMonth = mCalendar.get(Calendar.MONTH);
            int noteWeek = mCalendar.get(Calendar.WEEK_OF_MONTH);
            if (curYear == noteYear && curMonth == noteMonth
                    && curWeek == noteWeek) {
                int noteDay = mCalendar.get(Calendar.DAY_OF_WEEK);
                if (mDownIndex != noteDay - 1) {
                    int type = mDateType[noteDay - 1];
                    if (type == MeCalendarView.CurrentMonthType
                            || type == MeCalendarView.TodayType) {
                        mDateType[noteDay - 1] |= MeCalendarView.NoteType;
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rows are recomputed on every draw, so the setters only need to store values and call
        // invalidate.
        initDate();
        initDateType();
        for (int i = 0; i < mDate.length; i++) {
            // Masking with 0x0F strips the star or note flag, so a flagged cell still draws its
            // number or today label.
            switch (mDateType[i] & 0x0F) {
                case MeCalendarView.CurrentMonthType: {
                    int color = mSurface.curMonthColor;
                    drawCellText(canvas, i, String.valueOf(mDate[i]), color);
                }
                break;
                case MeCalendarView.LastMonthMonthType:
                case MeCalendarView.NextMonthType: {
                    int color = mSurface.lastMonthColor;
                    drawCellText(canvas, i, String.valueOf(mDate[i]), color);
                }
                break;
                case MeCalendarView.TodayType: {
                    int color = mSurface.todayColor;
                    drawCellText(canvas, i, "今", color);
                }
                break;
                case MeCalendarView.BirthType:
                    drawBirthType(canvas, i);
                    break;
                default:
                    break;
            }
            // Only the flag bits are compared here; a code with both bits set (0x30) matches
            // neither case.
            switch (mDateType[i] & 0xF0) {
                case MeCalendarView.StarType:
                    drawStarType(canvas, i);
                    break;
                case MeCalendarView.NoteType:
                    drawNoteType(canvas, i);
                    break;
                default:
                    break;
            }
        }
        super.onDraw(canvas);
    }

    private void drawCellText(Canvas canvas, int i, String text, int color) {
        mSurface.datePaint.setColor(color);
        // Centres the text in column i, e.g. cellWidth 100, text width 30 and i = 2 give 200 + 35
        // = 235.
        float textX = i * mSurface.cellWidth + (mSurface.cellWidth - mSurface.datePaint.measureText(text)) / 2.0F;
        // Puts the baseline half the text size below the cell's vertical middle, so the glyphs sit
        // roughly centred in the row.
        float textY = (mSurface.cellHeight + mSurface.cellTextSize) / 2.0F;
        canvas.drawText(text, textX, textY, mSurface.datePaint);
    }

    private void drawBirthType(Canvas canvas, int i) {

        float x =  i * mSurface.cellWidth + (mSurface.cellWidth - mSurface.birthScale) / 2.0F;
        // Centres horizontally on the bitmap width and vertically on three quarters of birthScale.
        float y =  (mSurface.cellHeight - mSurface.birthScale * 3 / 4) / 2.0F;
        canvas.drawBitmap(mSurface.birthBitmap, x, y, mSurface.downPaint);
    }

    private void drawStarType(Canvas canvas, int i) {
        float x =  i * mSurface.cellWidth + (mSurface.cellWidth - mSurface.starScale) / 2.0F;
        // Places the star bitmap so its bottom edge touches the bottom of the row.
        float y =  (mSurface.cellHeight - mSurface.starScale);
        canvas.drawBitmap(mSurface.starBitmap, x, y, mSurface.downPaint);
    }

    private void drawNoteType(Canvas canvas, int i) {
        // The dot is centred in the column and lifted by its radius, so it rests on the bottom of
        // the row.
        float x = i * mSurface.cellWidth + (mSurface.cellWidth) / 2.0F;
        float y = (mSurface.cellHeight - mSurface.noteScale);
        canvas.drawCircle(x, y, mSurface.noteScale, mSurface.notePaint);
    }

    /**
     * Accepts only taps strictly inside the surface height. The column is floor(x / cellWidth);
     * the +1 and -1 cancel, so with cellWidth 100 a tap at x = 250 picks column 2. Cells from
     * another month are refused. Otherwise the weekday of that column is applied to the shown
     * week, which gives the new mDownDate.
     */
    private boolean setSelectedDate(float x, float y) {
        if (y <= 0 || y >= mSurface.height) {
            return false;
        }
        int m = (int) (Math.floor(x / mSurface.cellWidth)) + 1;
        m = m - 1;
        mCalendar.setTime(mCurrentDate);
        if (mDateType[m] == MeCalendarView.LastMonthMonthType
                || mDateType[m] == MeCalendarView.NextMonthType) {
            return false;
        }
        mDownIndex = m;
        mCalendar.set(Calendar.DAY_OF_WEEK, mDownIndex + 1);
        mDownDate = mCalendar.getTime();
        invalidate();
        return true;
    }

    /**
     * Shows the week of the given date and selects its weekday column, then redraws.
     */
    public void setDownDate(Date date) {
        mCalendar.setTime(date);
        mDownDate = date;
        mCurrentDate = date;
        mDownIndex = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        invalidate();
    }

    /**
     * The new list replaces the reference and is read on the next draw; no redraw is requested
     * here.
     */
    public void setBirthDays(ArrayList<Date> date) {
        mBirthDays = date;
    }

    public void setNoteDays(ArrayList<Date> noteDays) {
        mNoteDays = noteDays;
    }

    public void setStarDays(ArrayList<Date> starDays) {
        mStarDays = starDays;
    }

    /**
     * Any date in the wanted week will do, since initDate steps back to its Sunday; the selected
     * column is kept as is.
     */
    public void setWeek(Date date) {
        mCurrentDate = date;
        invalidate();
    }

    public int getDownIndex() {
        return mDownIndex;
    }

    public Date getWeek() {
        return mCurrentDate;
    }

    public Date getDownDate() {
        return mDownDate;
    }

    public void setDateSeleListener(DateSelectListener dateSeleListener) {
        this.mDateSelectListener = dateSeleListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the detector, whose result decides whether the view keeps the
        // gesture.
        return mGestureListener.onTouchEvent(event);
    }
}
