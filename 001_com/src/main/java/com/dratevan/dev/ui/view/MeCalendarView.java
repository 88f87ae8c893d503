/*
 * Draws a month as a 6 by 7 grid, with days of the previous and next month filling the gaps, and
 * lets the user tap a day. onDraw calls initDate, which fills the day numbers and base types.
 * initDate then calls calDateIndex to turn the selected date into a cell index, and initDateType
 * to add today, birthday, star and note codes. The draw loop paints each cell and underlines the
 * selected one. The navigation methods reset mDownIndex to -1 so the next draw locates the
 * selection again. getSimpleDate and getSimpleDateType export the seven-cell row of the selection
 * in the same code format that MeCalendarSimpleView uses.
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

public class MeCalendarView extends View {

	/**
	 * Values 0 to 5 are base types held in the low four bits of a cell code; they are compared
	 * whole, not as bits.
	 */
	public static final int CurrentMonthType = 1;
	public static final int LastMonthMonthType = 2;
	public static final int NextMonthType = 3;
	public static final int TodayType = 4;
	public static final int BirthType = 5;
	public static final int NullType = 0;
	/**
	 * Flag values live in the high four bits and are ORed onto a current-month or today code.
	 */
	public static final int StarType = 16;
	public static final int NoteType = 32;
	/**
	 * 42 cells are always enough: the first of a month sits at most at index 6, and 6 + 31 = 37.
	 */
	private static final int DateSize = 42;
	private CalendarSurface mSurface;
	private Calendar mCalendar;
	
	private UpdateViewListener mUpateViewListener;
	/**
	 * Index of day 1 of the shown month, equal to its weekday with Sunday as 0.
	 */
	private int mCurStartIndex;
	/**
	 * Index just past the last day of the shown month; trailing next-month cells start here.
	 */
	private int mCurEndIndex;
	/**
	 * -1 means the selected date has not yet been placed in the grid; calDateIndex fills it in on
	 * the next draw.
	 */
	private int mDownIndex = -1;
	
	private int[] mDate = new int[DateSize];//日历显示数字
	private int[] mDateType = new int[DateSize];//日历显示颜色
	
	ArrayList<Date> mBirthDays = new ArrayList<Date>();//生日
	ArrayList<Date> mStarDays = new ArrayList<Date>();//纪念日
	ArrayList<Date> mNoteDays = new ArrayList<Date>();//便签提醒
	
	private Date mCurrentDate;
	private Date mDownDate;
	private Date mTodayDate;
	
	private DateSelectListener mDateSelectListener;
	
	private GestureDetector mGestureListener;

	private class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(setSelectedDate(e.getX(), e.getY())){
				// The view-update listener is called before the date listener, both only after an
				// accepted tap.
				if(mUpateViewListener != null){
					mUpateViewListener.updateView();
				}
				if(mDateSelectListener != null){
					mDateSelectListener.dataSelect(mDownDate, mDownIndex);
				}
			}
			return true;
		}
		
	}
	
	private void init(Context ctx) {
		mDownDate = mTodayDate = mCurrentDate = new Date();
		mCalendar = Calendar.getInstance();
		mSurface = CalendarSurface.getInstance(ctx);
		mGestureListener = new GestureDetector(getContext(), new CalendarGestureListener());
	}

	public MeCalendarView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init(ctx);
	}
	
	public MeCalendarView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx);
    }

	public MeCalendarView(Context ctx) {
		super(ctx);
		init(ctx);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		initDate();
		for(int i =0;i < mDate.length;i++){
			switch (mDateType[i] & 0x0F) {
			case CurrentMonthType:{
				int color = mSurface.curMonthColor;
				drawCellText(canvas, i, String.valueOf(mDate[i]), color);
			}
				break;
			case LastMonthMonthType:
			case NextMonthType:{
				int color = mSurface.lastMonthColor;
				drawCellText(canvas, i, String.valueOf(mDate[i]), color);
			}
				break;
			case TodayType:{
				int color = mSurface.todayColor;
				drawCellText(canvas, i, "今", color);
				
			}
				break;
			case BirthType:
				drawBirthType(canvas, i);
				break;
			default:
				break;
			}
			switch (mDateType[i] & 0xF0) {
			case StarType:
				drawStarType(canvas, i);
				break;
			case NoteType:
				drawNoteType(canvas,i);
				break;
			default:
				break;
			}
			// The selection underline is drawn after the cell's content so it stays on top.
			if(mDownIndex == i){
				drawDownText(canvas, i);
			}
		}
		super.onDraw(canvas);
	}
	
	private void initDateType(){
		mCalendar.setTime(mCurrentDate);
		int curYear = mCalendar.get(Calendar.YEAR);
		int curMonth = mCalendar.get(Calendar.MONTH);
		mCalendar.setTime(mTodayDate);
		int todayYear = mCalendar.get(Calendar.YEAR);
		int todayMonth = mCalendar.get(Calendar.MONTH);
		if(todayYear == curYear && todayMonth == curMonth){
			int today = mCalendar.get(Calendar.DATE);
			// Today's index is the start offset plus day minus one, e.g. a first on Tuesday (start
			// 2) and the 15th give index 16.
			mDateType[mCurStartIndex + today - 1] = TodayType;
		}
		// Birthdays match on month alone, so they recur every year, and a match replaces the whole
		// cell code.
		for(Date date : mBirthDays){
			mCalendar.setTime(date);
			int birthMonth = mCalendar.get(Calendar.MONTH);
			if(birthMonth == curMonth){
				int birth = mCalendar.get(Calendar.DATE);
				mDateType[mCurStartIndex + birth - 1] = BirthType;
			}
		}
		for(Date date : mStarDays){
			mCalendar.setTime(date);
			int starYear = mCalendar.get(Calendar.YEAR);
			int starMonth = mCalendar.get(Calendar.MONTH);
			if(starYear == curYear && starMonth == curMonth){
				int starDay = mCalendar.get(Calendar.DATE);
				int index = mCurStartIndex + starDay - 1;
				// Stars and notes skip the selected cell, and only plain current-month or today
				// cells take the flag.
				if(mDownIndex != index){
					int type = mDateType[index];
					if(type == CurrentMonthType || type == TodayType){
						mDateType[index] |= StarType;
					}
				}
			}
		}
		for(Date date : mNoteDays){
			mCalendar.setTime(date);
			int noteYear = mCalendar.get(Calendar.YEAR);
			int noteMonth = mCalendar.get(Calendar.MONTH);
			if(noteYear == curYear && noteMonth == curMonth){
				int noteDay = mCalendar.get(Calendar.DATE);
				int index = mCurStartIndex + noteDay - 1;
				if(mDownIndex != index){
					int type = mDateType[index];
					if(type == CurrentMonthType || type == TodayType){
						mDateType[index] |= NoteType;
					}
				}
			}
		}
	}
	
	private void calDateIndex(){
		// Only runs while the index is unresolved, so a tap-set index is kept across redraws; with
		// mDownDate null the index stays -1.
		if(mDownIndex == -1 && mDownDate != null){
			mCalendar.setTime(mDownDate);
			int day = mCalendar.get(Calendar.DATE);
			mDownIndex = mCurStartIndex + day - 1;
		}
	}
	
	/**
	 * Example: a month starting on Wednesday (DAY_OF_WEEK 4) gives start index 3. If the previous
	 * month has 30 days, cells 2, 1, 0 get 30, 29, 28. A 31-day month fills cells 3 to 33, and
	 * cells 34 to 41 get 1 to 8 of the next month.
	 */
	private void initDate(){
		mCalendar.setTime(mCurrentDate);
		mCalendar.set(Calendar.DATE, 1);
		int day = mCalendar.get(Calendar.DAY_OF_WEEK);
		mCurStartIndex = day - 1;//本月开始日子的索引
		if(mCurStartIndex >0){
			// With a lenient Calendar, day 0 rolls back to the last day of the previous month,
			// which gives that month's length.
			mCalendar.set(Calendar.DATE, 0);//前一个月的那一天
			int count = mCalendar.get(Calendar.DATE);
			for(int i = mCurStartIndex - 1;i >= 0;i --){
				mDate[i] = count;
				count --;
				mDateType[i] = LastMonthMonthType;
			}
		}
		mCalendar.setTime(mCurrentDate);
		// Moving one month ahead and then to day 0 lands on the last day of the shown month;
		// Calendar.add clamps the day, so a date such as Jan 31 still works.
		mCalendar.add(Calendar.MONTH, 1);
		mCalendar.set(Calendar.DATE, 0);
		int curDays = mCalendar.get(Calendar.DATE);
		for(int i =0;i < curDays;i++){
			mDate[mCurStartIndex + i] = i + 1;
			mDateType[mCurStartIndex + i] = CurrentMonthType;
		}
		mCurEndIndex = mCurStartIndex + curDays;
		for(int i = mCurEndIndex;i < DateSize;i++){
			mDate[i] = i - (mCurStartIndex + curDays) +1;
			mDateType[i] = NextMonthType;
		}
		calDateIndex();
		initDateType();
	}
	
	private void drawCellText(Canvas canvas, int i, String text,int textColor){
		int x = getXByIndex(i);
		int y = getYByIndex(i);
		mSurface.datePaint.setColor(textColor);
		// Column and row are 1-based, hence the minus one; the text is centred in its cell the
		// same way as in the week view.
		float textX = (x-1) * mSurface.cellWidth + (mSurface.cellWidth - mSurface.datePaint.measureText(text)) / 2.0F;
		float textY = (y-1) * mSurface.cellHeight + (mSurface.cellHeight + mSurface.cellTextSize) / 2.0F;
		canvas.drawText(text, textX, textY, mSurface.datePaint);
	}

	private void drawDownText(Canvas canvas, int i){
		int x = getXByIndex(i);
		int y = getYByIndex(i);
		// The underline spans the middle two thirds of the cell, e.g. cellWidth 90 runs from
		// offset 15 to 75. It is raised half the downBoard from the row bottom so the stroke stays
		// inside the cell.
		float startX =(x-1) * mSurface.cellWidth + mSurface.cellWidth * 1.0F / 6.0F;
		float endX = startX + mSurface.cellWidth * 2.0F / 3.0F;
		float startY = y * mSurface.cellHeight - mSurface.downBoard/2.0F ;
		canvas.drawLine(startX, startY, endX, startY, mSurface.downPaint);
	}
	
	private void drawBirthType(Canvas canvas,int i){
		int x = getXByIndex(i);
		int y = getYByIndex(i);
		float left =  (x-1) * mSurface.cellWidth + (mSurface.cellWidth - mSurface.birthScale) / 2.0F;
		float top =  (y-1) * mSurface.cellHeight + (mSurface.cellHeight - mSurface.birthScale * 3/4) / 2.0F;
		canvas.drawBitmap(mSurface.birthBitmap, left, top, mSurface.downPaint);
	}

	private void drawStarType(Canvas canvas,int i){
		int x = getXByIndex(i);
		int y = getYByIndex(i);
		float left =  (x-1) * mSurface.cellWidth + (mSurface.cellWidth - mSurface.starScale) / 2.0F;
		float top =  (y) * mSurface.cellHeight - mSurface.starScale;
		canvas.drawBitmap(mSurface.starBitmap, left, top, mSurface.downPaint);
	}
	
	private void drawNoteType(Canvas canvas,int i){
		int x = getXByIndex(i);
		int y = getYByIndex(i);
		float centerX =  (x-1) * mSurface.cellWidth + (mSurface.cellWidth) / 2.0F;
		float centerY =  (y) * mSurface.cellHeight - mSurface.noteScale;
		canvas.drawCircle(centerX, centerY, mSurface.noteScale, mSurface.notePaint);
	}
	
	/**
	 * Column 1 to 7 for a grid index, e.g. index 16 gives column 3.
	 */
	private int getXByIndex(int index){
		return index % 7 + 1;
	}
	
	/**
	 * Row 1 to 6 for a grid index, e.g. index 16 gives row 3.
	 */
	private int getYByIndex(int index){
		return index / 7 + 1;
	}
	
	public int[] getSimpleDate(){
		int[] date = new int[7];
		// Rounds the selected index down to the start of its row, e.g. 16 gives 14; with -1, Java
		// integer division yields 0, so the first row is used.
		int start = mDownIndex / 7 * 7;
		int end = start + 7;
		for(int i = start,j = 0;i < end;i++,j++){
			date[j] = mDate[i];
		}
		return date;
	}
	
	public int[] getSimpleDateType(){
		int[] dateType = new int[7];
		int start = mDownIndex / 7 * 7;
		int end = start + 7;
		for(int i = start,j = 0;i < end;i++,j++){
			dateType[j] = mDateType[i];
		}
		return dateType;
	}
	
	/**
	 * @param date
	 * 设置被选择的日期
	 */
	public void setDownDate(Date date){
		// Keeps only the day of month from the argument and applies it to the shown month,
		// clamping it to the month length, e.g. the 31st in a 30-day month becomes the 30th. The
		// index is reset for calDateIndex, but no redraw is requested here.
		mCalendar.setTime(date);
		int day = mCalendar.get(Calendar.DATE);
		mCalendar.setTime(mCurrentDate);
		mCalendar.add(Calendar.MONTH, 1);
		mCalendar.set(Calendar.DATE, 0);
		int curMaxDay = mCalendar.get(Calendar.DATE);//当月的天数
		if(curMaxDay < day){
			day = curMaxDay;
		}
		mCalendar.set(Calendar.DATE, day);
		mDownDate = mCalendar.getTime();
		mDownIndex = -1;
	}
	
	public void setBirthDays(ArrayList<Date> date){
		mBirthDays = date;
	}
	public void setNoteDays(ArrayList<Date> noteDays){
		mNoteDays = noteDays;
	}
	public void setStarDays(ArrayList<Date> starDays){
		mStarDays = starDays;
	}
	
	/**
	 * Changes the shown month only; the selected index and date are left as they are.
	 */
	public void setMonth(Date date){
		mCurrentDate = date;
		invalidate();
	}
	
	/**
	 * @return
	 * 当前日历控件显示的月份
	 */
	public Date getCurMonth(){
		return mCurrentDate;
	}
	/**
	 * @return
	 * 被选中的日期
	 */
	public Date getDownDate(){
		return mDownDate;
	}
	
	/**
	 * Shifts the shown month and the selected date by the same number of months. Calendar.add
	 * clamps the day, e.g. Jan 31 plus one month becomes the last day of February.
	 */
	public void addMonth(int add){
		mCalendar.setTime(mCurrentDate);
		mCalendar.add(Calendar.MONTH, add);
		mCurrentDate = mCalendar.getTime();
		
		if(mDownDate != null){
			mCalendar.setTime(mDownDate);
			mCalendar.add(Calendar.MONTH, add);
			mDownDate = mCalendar.getTime();
		}
		mDownIndex = -1;
		invalidate();
	}
	
	public void backMonth(int back){
		addMonth(-back);
	}
	
	/**
	 * Returns to the current month with no selection, so no underline appears until the next tap.
	 */
	public void backToday(){
		mCurrentDate = mTodayDate = new Date();
		mDownDate = null;
		mDownIndex = -1;
		invalidate();
	}
	
	/**
	 * @param x
	 * @param y
	 * @return
	 * 设置被选中的日期
	 */
	private boolean setSelectedDate(float x, float y) {
		if(y <= 0 || y >= mSurface.height)
			return false;
		// Example: with cellWidth 100 and cellHeight 80, a tap at (250, 170) gives column 3 and
		// row 3, so index = 2 + 14 = 16.
		int m =(int)(Math.floor(x / mSurface.cellWidth)) + 1;
		int n =(int)(Math.floor(y / mSurface.cellHeight)) + 1;
		int index = m - 1 + 7 * (n-1);
		mCalendar.setTime(mCurrentDate);
		if(mDateType[index] == LastMonthMonthType || mDateType[index] == NextMonthType)
			return false;
		mDownIndex = index;
		// The cell's day number, set on a calendar holding the shown month, becomes the selected
		// date.
		mCalendar.set(Calendar.DATE, mDate[mDownIndex]);
		mDownDate = mCalendar.getTime();
		invalidate();
		return true;
	}
	
	public void setDateSelectListener(DateSelectListener dateSelectListener){
		this.mDateSelectListener = dateSelectListener;
	}
	
	public void setUpateViewListener(UpdateViewListener upateViewListener){
		this.mUpateViewListener = upateViewListener;
	}
	public void removeUpdateViewListener(){
		this.mUpateViewListener = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event goes to the detector, whose result decides whether the view keeps the
		// gesture.
		return mGestureListener.onTouchEvent(event);
	}

}
