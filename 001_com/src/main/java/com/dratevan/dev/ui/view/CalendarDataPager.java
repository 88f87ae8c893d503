/*
 * Shows an endlessly pageable strip of note lists by recycling four list views, each with its own
 * adapter and header views. The page count is Integer.MAX_VALUE, and a position maps to its slot
 * by position % 4. Touch swiping is off unless setSwipEnable(true) is called. After the first page
 * change, each selection posts a CalendarMoveDataEvent on the default EventBus carrying the new
 * slot's list, adapter and direction. The getters return the views of the slot for mCurrentPage,
 * which the page listener keeps current, and destroyItem empties a slot's adapter.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.event.CalendarMoveDataEvent;
import com.dratevan.dev.ui.adapter.NoteAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CalendarDataPager extends ViewPager {

    // 基本ListView
    HackListView[] mListViews;
    // 滚动配置
    int MaxSize = 4;
    /**
     * While false, touches are neither intercepted nor handled, so pages change only when code
     * calls setCurrentItem.
     */
    boolean swipEnable = false;
    // list数据显示
    NoteAdapter[] mNoteAdapter = new NoteAdapter[MaxSize];
    // 头部相关
    // 1. NoEmpty 和Empty 提醒
    View[] mEmptyDataHeadView = new View[MaxSize];
    ImageView[] mEmptyImageView = new ImageView[MaxSize];

    View[] mAttachHeadView = new View[MaxSize];
    View[] mHeadView = new View[MaxSize];
    ImageView[] mFavTypeIcon = new ImageView[MaxSize];
    TextView[] mFavTextView = new TextView[MaxSize];
    int mCurrentPage;
    /**
     * Set until the first onPageSelected, so that selection posts no event.
     */
    boolean mSelectFirst = true;

    public void setSwipEnable(boolean swipEnable) {
        this.swipEnable = swipEnable;
    }

    public ImageView getEmptyImageView() {
        // Slots repeat every four positions: pages 4001 and 4005 both map to slot 1.
        return mEmptyImageView[mCurrentPage % MaxSize];
    }

    public View getmEmptyDataHeadView() {
        return mEmptyDataHeadView[mCurrentPage % MaxSize];
    }

    public View getmAttachHeadView() {
        return mAttachHeadView[mCurrentPage % MaxSize];
    }

    public ImageView getmFavTypeIcon() {
        return mFavTypeIcon[mCurrentPage % MaxSize];
    }

    public TextView getmFavTextView() {
        return mFavTextView[mCurrentPage % MaxSize];
    }

    public View getmHeadView() {
        return mHeadView[mCurrentPage % MaxSize];
    }

    // 这里对应的是实例化一个ListView
    public CalendarDataPager(Context context) {
        super(context);
        init();
    }

    public CalendarDataPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mListViews = new HackListView[MaxSize];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < MaxSize; ++i) {
            HackListView ListView = (HackListView) inflater.inflate(
                    R.layout.pageitem_calendardata, null);
            NoteAdapter noteAdapter = new NoteAdapter(getContext(),
                    new ArrayList<>());
            mListViews[i] = ListView;
            mNoteAdapter[i] = noteAdapter;
            mEmptyDataHeadView[i] = inflater.inflate(R.layout.headview_calendar,
                    null);
            mEmptyImageView[i] = (ImageView) mEmptyDataHeadView[i]
                    .findViewById(R.id.head_calendar_image);

            mAttachHeadView[i] = LayoutInflater.from(getContext()).inflate(
                    R.layout.head_memory_fragment, null);
            mHeadView[i] = mAttachHeadView[i].findViewById(R.id.head_memory_fav);
            mFavTypeIcon[i] = (ImageView) mHeadView[i]
                    .findViewById(R.id.memory_head_fav_icon);
            mFavTextView[i] = (TextView) mHeadView[i]
                    .findViewById(R.id.memory_head_fav_text);
            // Headers are added before setAdapter, the order older ListView versions require. The
            // memory header sits above the empty-data header.
            mListViews[i].addHeaderView(mAttachHeadView[i]);
            mListViews[i].addHeaderView(mEmptyDataHeadView[i]);
            mListViews[i].setAdapter(noteAdapter);
            mListViews[i].setClickable(false);
            mListViews[i].setHanleTouchEvent(false);
        }
        setAdapter(new DataPager());
        setOnPageChangeListener(new DataPagerChange());
        // Starting at 4001 (slot 1) leaves thousands of pages on either side, so moving back or
        // forward never reaches an end.
        mCurrentPage = MaxSize * 1000 + 1;
        this.setCurrentItem(mCurrentPage);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipEnable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipEnable) {
            return super.onTouchEvent(ev);

        } else {
            return false;
        }
    }

    public HackListView getListView() {
        return mListViews[mCurrentPage % MaxSize];
    }

    public NoteAdapter getNoteAdapter() {
        return mNoteAdapter[mCurrentPage % MaxSize];
    }

    class DataPagerChange implements OnPageChangeListener {

        @Override public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // >0 上升
            CalendarMoveDataEvent testEvent = null;
            if (mSelectFirst) {
                mSelectFirst = !mSelectFirst;
            } else {
                testEvent = new CalendarMoveDataEvent();
                HackListView listView = mListViews[i % MaxSize];
                NoteAdapter noteAdapter = mNoteAdapter[i % MaxSize];
                testEvent.setListView(listView);
                testEvent.setAdapter(noteAdapter);
                // Direction compares the new position with the previous one before mCurrentPage is
                // updated: 4001 to 4002 gives type 1, and 4001 to 4000 gives type 0.
                if (i > mCurrentPage) {
                    testEvent.setType(1);
                } else {
                    testEvent.setType(0);
                }
            }
            // Updated before posting, so subscribers that call the getters see the new slot.
            mCurrentPage = i;
            if (!mSelectFirst && testEvent != null)
                EventBus.getDefault().post(
                        testEvent);

        }

        @Override public void onPageScrollStateChanged(int i) {

        }
    }

    // ViewPager适配
    class DataPager extends PagerAdapter {
        @Override public int getCount() {
            // A count this large makes the pager effectively endless; positions are folded into
            // four slots.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            int currentPageSize = position % MaxSize;
            // One list view object serves every position in its slot. ViewPager by default keeps
            // the current page and one neighbour on each side, three positions, which four slots
            // keep on distinct views.
            HackListView listView = mListViews[currentPageSize];
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int currentPageSize = position % MaxSize;
            HackListView listView = mListViews[currentPageSize];
            NoteAdapter noteAdapter = mNoteAdapter[currentPageSize];
            // Hiding the empty image and clearing the adapter's items before removal leaves the
            // slot blank when a later position reuses it.
            mEmptyImageView[currentPageSize].setVisibility(View.GONE);
            if (listView.getAdapter() != null) {
                noteAdapter.setActivityItems(new ArrayList<>());
            }
            container.removeView(listView);
        }
    }

}
