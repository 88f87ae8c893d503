/*
 * A calendar that pages one week at a time by cycling four week views through a ViewPager with an
 * effectively endless page count. The page at position p always shows view p % 4. After every page
 * change or date change, invalidCalendarViews gives the views on either side the selected date
 * moved back and forward one week. Taps, next/previous-day moves and EventBus messages all end in
 * the same way: the current view's selected date is updated, the sibling down view is synced, and
 * the date is posted as CalendarDownEvent type 1 and as CalendarDateEvent.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.R;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.CalendarDateEvent;
import com.dratevan.dev.event.CalendarDownEvent;
import com.dratevan.dev.event.CalendarMoveDataEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 按周翻页的日历
 */
public class CalendarSimpleViewPager extends ViewPager implements DateSelectListener {

    /**
     * Only four views exist; adjacent positions map to different array slots, so the visible page
     * and both neighbours never share a view.
     */
    final int MaxSize = 4;

    /**
     * Filled only by initDates, and every other method indexes into it, so initDates must run
     * before the view is attached or any page is used.
     */
    MeCalendarSimpleView mCalendarList[] = new MeCalendarSimpleView[MaxSize];

    /**
     * Sibling view looked up in onAttachedToWindow; it mirrors the selected day index and date of
     * the current page.
     */
    CalendarDownView mDownView;

    int mCurrentPage;

    /**
     * Shared scratch calendar for date arithmetic; its previous time never matters, because each
     * user calls setTime first.
     */
    Calendar mCalendar = Calendar.getInstance();

    /**
     * Lets the first onPageSelected call pass without posting any events.
     */
    boolean mPageFirstSelect = true;

    public CalendarSimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarSimpleViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

    }

    public void initDates(ArrayList<Date> birthDate, ArrayList<Date> noteDate,
                          ArrayList<Date> starDate) {
        for (int i = 0; i < MaxSize; i++) {
            MeCalendarSimpleView calendarSimpleView = new MeCalendarSimpleView(getContext());
            calendarSimpleView.setBirthDays(birthDate);
            calendarSimpleView.setNoteDays(noteDate);
            calendarSimpleView.setStarDays(starDate);
            mCalendarList[i] = calendarSimpleView;
        }
        setAdapter(new CalendarViewAdapter());
        setOnPageChangeListener(new CalendarViewPagerChange());
        // Starting at 4001 leaves thousands of pages to swipe back through; 4001 % 4 = 1, so slot
        // 1 is the first visible week.
        setCurrentItem(4001);// 从较大的位置开始，这样可以向前翻页
    }

    public void setDates(ArrayList<Date> birthDate, ArrayList<Date> noteDate,
                          ArrayList<Date> starDate){
        for(MeCalendarSimpleView simpleView : mCalendarList){
            simpleView.setBirthDays(birthDate);
            simpleView.setNoteDays(noteDate);
            simpleView.setStarDays(starDate);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Assumes the parent contains the down view and that initDates has already filled the
        // array; otherwise the lookups or the cast fail here.
        ViewGroup parent = (ViewGroup)getParent();
        mDownView = (CalendarDownView)parent.findViewById(R.id.memory_calendar_down);
        MeCalendarSimpleView calendarSimpleView = mCalendarList[mCurrentPage%MaxSize];
        mDownView.setDownDate(calendarSimpleView.getDownDate());
        // Events are received only while attached, and registration is undone on detach.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    class CalendarViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Position 4002 reuses slot 2; destroyItem removes the same slot view, so a slot is
            // never attached twice at once.
            int index = position % MaxSize;
            View calendView = mCalendarList[index];
            view.addView(calendView);
            return calendView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int index = position % MaxSize;
            container.removeView(mCalendarList[index]);
        }
    }

    /**
     * The tapped date and index come from this view; the selected date is read back from the
     * current view after its neighbours are refreshed.
     */
    @Override
    public void dataSelect(Date date, int selectIndex) {
        MobclickAgent.onEvent(getContext(),"5_calendar_someday");
        invalidCalendarViews(mCurrentPage);
        mDownView.setDownIndex(selectIndex);
        Date downDate = mCalendarList[mCurrentPage%MaxSize].getDownDate();
        postEvent(downDate);
        notifyData(downDate);
    }

    public void invalidCalendarViews(){
        invalidCalendarViews(mCurrentPage);
    }

    private void invalidCalendarViews(int position){

        // Example at position 4001: slot 1 keeps its date D, slot 0 gets D minus one week and slot
        // 2 gets D plus one week; slot 3 is left as it was.
        int index = position%MaxSize;
        MeCalendarSimpleView calendarSimpleView = mCalendarList[index];

        Date curDate = calendarSimpleView.getDownDate();
        mCalendar.setTime(curDate);

        calendarSimpleView.setDateSeleListener(this);

        //previous week
        index = (position-1)%MaxSize;
        // The calendar then holds D minus 7 days, so adding 2 weeks next gives D plus 7 days.
        mCalendar.add(Calendar.WEEK_OF_MONTH, -1);
        calendarSimpleView = mCalendarList[index];
        calendarSimpleView.setDownDate(mCalendar.getTime());

        //next week
        index = (position+1)%MaxSize;
        mCalendar.add(Calendar.WEEK_OF_MONTH, 2);
        calendarSimpleView = mCalendarList[index];
        calendarSimpleView.setDownDate(mCalendar.getTime());
    }

    class CalendarViewPagerChange implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPage = position;
            invalidCalendarViews(position);
            Date downDate = mCalendarList[mCurrentPage%MaxSize].getDownDate();
            // Later selections post the new week's selected date; the first selection only clears
            // the flag.
            if(!mPageFirstSelect){
                notifyData(downDate);
                postEvent(downDate);
            }else{
                mPageFirstSelect = false;
            }
        }
    }

    /**
     * Advances the selection one day. Within the week (index 0–5) it steps the index and date on
     * the current view. At index 6 it hands the next day to setDownDate. Either way both events
     * carry the new date.
     */
    public void moveNext(){
        MeCalendarSimpleView calendarSimpleView = mCalendarList[mCurrentPage%MaxSize];
        int downIndex = calendarSimpleView.getDownIndex();
        Date downDate = calendarSimpleView.getDownDate();
        mCalendar.setTime(downDate);
        mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        downDate = mCalendar.getTime();
        if(downIndex<6){
            ++downIndex;
            calendarSimpleView.setDownDate(mCalendar.getTime());
            invalidCalendarViews(mCurrentPage);
            mDownView.setDownIndex(downIndex);
        }else if(downIndex == 6){
            setDownDate(mCalendar.getTime());
        }
        postEvent(downDate);
        notifyData(downDate);
    }

    public void moveLast(){
        MeCalendarSimpleView calendarSimpleView  = mCalendarList[mCurrentPage%MaxSize];
        int downIndex = calendarSimpleView.getDownIndex();
        Date downDate = calendarSimpleView.getDownDate();
        mCalendar.setTime(downDate);
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        downDate = mCalendar.getTime();
        // Mirror of moveNext: index 3 becomes 2 and the date goes back one day; at index 0 the
        // previous day goes through setDownDate.
        if(downIndex>0){
            downIndex--;
            calendarSimpleView.setDownDate(mCalendar.getTime());
            invalidCalendarViews(mCurrentPage);
            mDownView.setDownIndex(downIndex);
        }else if(downIndex == 0){
            setDownDate(mCalendar.getTime());
        }
        postEvent(downDate);
        notifyData(downDate);
    }

    /**
     * Sets the date on the current week view, then refreshes the neighbours and the down view so
     * that all three agree.
     */
    public void setDownDate(Date downDate){
        MeCalendarSimpleView calendarSimpleView = mCalendarList[mCurrentPage%MaxSize];
        calendarSimpleView.setDownDate(downDate);
        invalidCalendarViews(mCurrentPage);
        mDownView.setDownDate(downDate);
    }

    private void postEvent(Date downDate){
        // Type 1 marks the event as coming from this week pager; onEventMainThread here reacts
        // only to type 2, so its own posts are not handled again.
        CalendarDownEvent calendarDownEvent =
                new CalendarDownEvent(1, downDate);
        EventBus.getDefault().post(calendarDownEvent);
    }

    private void notifyData(Date downDate){
        final CalendarDateEvent dateEvent = new CalendarDateEvent(downDate);
        EventBus.getDefault().post(dateEvent);
    }

    /**
     * A type 2 CalendarDownEvent syncs the selection to that date. CalendarMoveDataEvent type 0
     * moves back one day and type 1 moves forward one day.
     */
    public void onEventMainThread(BaseEvent event){
        if(event instanceof CalendarDownEvent){
            CalendarDownEvent calendarDownEvent = (CalendarDownEvent)event;
            if(calendarDownEvent.getViewType() == 2){
                setDownDate(calendarDownEvent.getDownDate());
            }
        }else if(event instanceof  CalendarMoveDataEvent){
            CalendarMoveDataEvent dataEvent = (CalendarMoveDataEvent)event;
            if(dataEvent.getType() == 0){
                moveLast();
            }else if(dataEvent.getType() == 1){
                moveNext();
            }
        }
    }
}
