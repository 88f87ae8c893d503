/*
 * A calendar that pages one month at a time, recycling four month views in a vertical pager with
 * an effectively endless page count; position p shows view p % 4. After a page change or date
 * change, invalidCalendarViews gives the neighbours the previous and next month with the same
 * selected date. Only the current view keeps the update listener. The pager posts
 * CalendarDownEvent type 2 so the week pager can follow, and it applies incoming type 1 events
 * from that pager.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.CalendarDateEvent;
import com.dratevan.dev.event.CalendarDownEvent;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 按月翻页的日历
 */
public class CalendarViewPager extends VerticalViewPager implements UpdateViewListener, DateSelectListener{

    /**
     * Four views are enough for the visible month and both neighbours, which always fall into
     * different slots.
     */
    final int MaxSize = 4;

    MeCalendarView mCalendarList[] = new MeCalendarView[MaxSize];

    int mCurrentPage;

    Calendar mCalendar = Calendar.getInstance();

    /**
     * Suppresses only the CalendarDownEvent on the first selection; CalendarDateEvent is still
     * posted then.
     */
    boolean mPageFirstSelect = true;

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    public void initDates(ArrayList<Date> birthDate, ArrayList<Date> noteDate,
                          ArrayList<Date> starDate) {
        for (int i = 0; i < MaxSize; i++) {
            MeCalendarView calendarView = new MeCalendarView(getContext());
            calendarView.setBirthDays(birthDate);
            calendarView.setNoteDays(noteDate);
            calendarView.setStarDays(starDate);
            mCalendarList[i] = calendarView;
        }
        setAdapter(new CalendarViewAdapter());
        setOnPageChangeListener(new CalendarViewPagerChange());
        // 4001 % 4 = 1, so slot 1 shows the first month, and there is room to swipe back.
        setCurrentItem(4001);// 从较大的位置开始，这样可以向前翻页
    }

    public void setDates(ArrayList<Date> birthDate, ArrayList<Date> noteDate,
                         ArrayList<Date> starDate){
        for(MeCalendarView simpleView : mCalendarList){
            simpleView.setBirthDays(birthDate);
            simpleView.setNoteDays(noteDate);
            simpleView.setStarDays(starDate);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Subscribed only while attached; detaching unsubscribes again.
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
     * Called by the current month view through the update listener; refreshes neighbours and tells
     * the week pager the current selected date.
     */
    @Override
    public void updateView() {
        invalidCalendarViews(mCurrentPage);
        postEvent(mCalendarList[mCurrentPage % MaxSize].getDownDate());
    }

    @Override
    public void dataSelect(Date date, int selectIndex) {
        // The passed date and index are unused; the selected date is read from the current view
        // instead, and only CalendarDateEvent is posted.
        MobclickAgent.onEvent(getContext(), "5_calendar_someday");
        Date downDate = mCalendarList[mCurrentPage%MaxSize].getDownDate();
        notifyData(downDate);
    }

    public void invalidCalendarViews(){
        invalidCalendarViews(mCurrentPage);
    }

    /**
     * Example: current slot 1 shows month M with selected date D; slot 0 gets M-1 and slot 2 gets
     * M+1, both with D selected.
     */
    private void invalidCalendarViews(int position){

        int index = position % MaxSize;
        Date curDate = mCalendarList[index].getCurMonth();
        MeCalendarView calendarView  = mCalendarList[index];
        calendarView.setDateSelectListener(this);
        calendarView.setUpateViewListener(this);
        Date downDate = calendarView.getDownDate();

        mCalendar.setTime(curDate);

        //previous month
        index = (position - 1) % MaxSize;
        mCalendar.add(Calendar.MONTH, -1);
        calendarView = mCalendarList[index];
        // Neighbours drop the update listener so only the visible month can trigger updateView.
        calendarView.removeUpdateViewListener();
        calendarView.setMonth(mCalendar.getTime());
        calendarView.setDownDate(downDate);

        //next month
        index = (position + 1) % MaxSize;
        // The calendar holds M-1 at this point, so adding 2 gives M+1.
        mCalendar.add(Calendar.MONTH, 2);
        calendarView = mCalendarList[index];
        calendarView.removeUpdateViewListener();
        calendarView.setMonth(mCalendar.getTime());
        calendarView.setDownDate(downDate);
    }

    class CalendarViewPagerChange implements ViewPager.OnPageChangeListener {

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
            // Posted on every selection, including the first.
            notifyData(downDate);
            if(!mPageFirstSelect){
                postEvent(downDate);
            }else{
                mPageFirstSelect = false;
            }
        }
    }

    /**
     * Moves the current view to the month containing the date before selecting the date, so the
     * selection is within the shown month, then realigns the neighbours.
     */
    public void setDownDate(Date downDate){
        MeCalendarView calendarView = mCalendarList[mCurrentPage%MaxSize];
        calendarView.setMonth(downDate);
        calendarView.setDownDate(downDate);
        invalidCalendarViews(mCurrentPage);
    }

    public Date getDownDate(){
        MeCalendarView calendarView = mCalendarList[mCurrentPage % MaxSize];
        return calendarView.getDownDate();
    }

    /**
     * Type 2 identifies this month pager; its own handler acts only on type 1.
     */
    private void postEvent(Date downDate){
        CalendarDownEvent calendarDownEvent =
                new CalendarDownEvent(2, downDate);
        EventBus.getDefault().post(calendarDownEvent);
    }

    private void notifyData(Date downDate){
        final CalendarDateEvent dateEvent = new CalendarDateEvent(downDate);
        EventBus.getDefault().post(dateEvent);
    }

    public void onEventMainThread(BaseEvent event){
        if(event instanceof CalendarDownEvent){
            if(getContext() instanceof  BaseSwipActivity){

            }
            CalendarDownEvent calendarDownEvent = (CalendarDownEvent)event;
            // Only week-pager events are applied, which keeps the two pagers from echoing each
            // other's updates.
            if(calendarDownEvent.getViewType() == 1){
                setDownDate(calendarDownEvent.getDownDate());
            }
        }
    }
}
