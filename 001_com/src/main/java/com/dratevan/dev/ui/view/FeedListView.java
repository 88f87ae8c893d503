/*
 * Implements a list whose header holds a square background photo that stretches as the user drags
 * down from the top, and a rotating refresh bar that slides in as the stretch grows. onTouchEvent
 * hands touches to commOnTouchEvent only while the list rests at its top, and that method resizes
 * the header on each move. Meanwhile onScroll sets the pull or release state from the header's
 * bottom edge. On lift, a release past the threshold runs setRefresh and the refresh listener, and
 * animation then collapses the header, while releaseView slides the bar away. Callers end a
 * refresh with completeRefresh.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.GlobalInfo;

/**
 * Registers itself as its own scroll listener through super, so an outside listener passed to
 * setOnScrollListener is only stored and is called after this class's own handling.
 */
public class FeedListView extends ListView implements AbsListView.OnScrollListener {

    private View headView;
    private RelativeLayout.LayoutParams mBarLayoutParams;
    private ImageView mBarImageView;

    // 初始状态下，图片区域高度
    private int initHeight;
    // 将要刷新时候，图片变形区域高度
    private int mRefreshHeight;
    /**
     * Layout params of the transparent header spacer; its height is the visible photo height, from
     * initHeight up to mHeight.
     */
    private RelativeLayout.LayoutParams mHeadLayoutParams;
    /**
     * Y of the drag baseline, taken on ACTION_DOWN and again on the first ACTION_MOVE; it is also
     * compared with the lift position to detect a tap.
     */
    private float initTouchY;
    private TextView loveDayTextView;
    /**
     * Last move Y; zero means no move since the last lift or cancel, which ACTION_UP uses to
     * decide whether ListView gets the event.
     */
    private float touchY;
    /**
     * Move distance from the baseline; positive means downward.
     */
    private float deltaY;
    /**
     * While true, the next ACTION_MOVE only records the drag baseline. It is reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    boolean first = true;
    private boolean isMoveing;
    /**
     * Square photo, mHeight by mHeight, shifted up by a negative top margin so its middle band
     * shows through the header.
     */
    private ImageView mBgImageView;
    private RelativeLayout.LayoutParams mImageLayoutParams;
    /**
     * Device width from GlobalInfo, used as the photo's side and as the cap on header height.
     */
    private int mHeight;
    /**
     * Divisor from GlobalInfo.PxtoDp that turns pixel distances into animation durations.
     */
    private float desity;
    /**
     * Rest top margin of the photo, restored when the header collapses fully.
     */
    private int initImageMarign;
    private int initLocationHeight;
    private int[] location = new int[2];
    private boolean mIsTop;
    private boolean mBounceHack;
    /**
     * Resting header height as a share of mHeight; 0.625 of a 1080 width gives 675.
     */
    private float originPro = 0.625F;
    private boolean enableRefresh = true;
    private View mTranspateHeadView;
    private onTapEventListener mTapListener;
    /**
     * Outside scroll listener, called after this class updates its state.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * The bar's top margin travels from minus this value, hidden, to plus this value, fully shown.
     */
    private int mBarMarignHeight;
    /**
     * Header height share at which a pull becomes release-to-refresh; 0.8 of 1080 gives 864.
     */
    private float refreshPro = 0.8F;
    /**
     * Spin played on the bar while a refresh runs.
     */
    private Animation mBarRoateAnimation;
    private OnRefreshListener mOnRefreshListener;

    public void setTapListener(onTapEventListener tapListener) {
        this.mTapListener = tapListener;
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    public interface onTapEventListener {
        public void onTap();
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public FeedListView(Context context) {
        super(context);
        init();
    }

    public FeedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Refresh cycle: onScroll switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH, setRefresh
     * enters REFRESHING, and releaseView or completeRefresh return to TAP_TO_REFRESH.
     */
    private enum State {
        TAP_TO_REFRESH, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, STATE_UP, STATE_DOWN
    }

    private State state = State.TAP_TO_REFRESH;

    /**
     * Gives the new view the shared photo layout params, so later drags and collapses resize it in
     * place of the inflated one.
     */
    public void setBgImageView(ImageView bgImageView) {
        this.mBgImageView = bgImageView;
        mBgImageView.setLayoutParams(mImageLayoutParams);
    }

    public ImageView getmBgImageView() {
        return mBgImageView;
    }

    /**
     * Needs an Activity context, since GlobalInfo is reached through a cast to Activity. With a
     * 1080 px width the header rests at 675, the threshold is 864, and the photo's top margin is
     * -(1080-675)/2 = -202.
     */
    private void init() {
        mBarMarignHeight = (int) getResources().getDimension(
                R.dimen.feed_refresh_bar_marign);
        mBarRoateAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_circle_repeat);
        mBarRoateAnimation.setInterpolator(new LinearInterpolator());
        GlobalInfo.getInstance((Activity) getContext());
        desity = GlobalInfo.PxtoDp;
        mHeight = (int) GlobalInfo.getInstance((Activity) getContext()).deviceWidth;
        initHeight = (int) (mHeight * originPro);
        mRefreshHeight = (int) (mHeight * refreshPro);
        mImageLayoutParams = new RelativeLayout.LayoutParams(mHeight, mHeight);
        initImageMarign = 0 - ((mHeight - initHeight) / 2);
        mImageLayoutParams.topMargin = initImageMarign;

        // mBgImageView is first found here, so the header must be inflated before the photo params
        // are applied.
        setHeadView();
        mBgImageView.setLayoutParams(mImageLayoutParams);

        // Goes through super because this class's setOnScrollListener only stores an outside
        // listener.
        super.setOnScrollListener(this);
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        this.state = State.TAP_TO_REFRESH;
    }

    /**
     * Ends a refresh: the release animation replaces the spin on the bar and slides it back up out
     * of view.
     */
    public void completeRefresh() {
        releaseView();
        state = State.TAP_TO_REFRESH;
    }

    /**
     * Parks the bar at its fully shown margin and spins it; does nothing while refresh is
     * disabled.
     */
    public void setRefresh() {
        if (enableRefresh) {
            state = State.REFRESHING;
            mBarLayoutParams.topMargin = mBarMarignHeight;
            mBarImageView.setLayoutParams(mBarLayoutParams);
            mBarImageView.startAnimation(mBarRoateAnimation);
        }
    }

    public void onRefresh() {
        if (this.mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }

    }

    /**
     * Inflates the header, caches its bar, spacer, text and photo views with their layout params,
     * sizes the spacer to initHeight and adds the header to the list; init relies on these fields
     * being set.
     */
    public void setHeadView() {
        this.headView = LayoutInflater.from(getContext()).inflate(
                R.layout.headview_feed_listview, null);
        mBarImageView = (ImageView) headView
                .findViewById(R.id.feed_refresh_bar);
        mBarLayoutParams = (RelativeLayout.LayoutParams) mBarImageView
                .getLayoutParams();
        mTranspateHeadView = headView
                .findViewById(R.id.headview_feed_transparent_view);
        mHeadLayoutParams = (RelativeLayout.LayoutParams) mTranspateHeadView
                .getLayoutParams();
        mHeadLayoutParams.height = initHeight;
        mTranspateHeadView.setLayoutParams(mHeadLayoutParams);
        loveDayTextView = (TextView) headView.findViewById(R.id.feed_love_day);
        mBgImageView = (ImageView) headView
                .findViewById(R.id.feed_photo_imageview);
        addHeaderView(headView);
    }

    public View getHeadView() {
        return headView;
    }

    public TextView getLoveDayTextView() {
        return loveDayTextView;
    }

    /**
     * Pull handling applies only with refresh enabled, no refresh running and the list at its top;
     * otherwise ListView scrolls as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enableRefresh && state != State.REFRESHING && isTop()) {
            return commOnTouchEvent(ev);

        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * True only when position 0 is the first visible row and that row's top sits exactly at the
     * list's top edge.
     */
    public boolean isTop() {
        View child = getChildAt(0);
        return getFirstVisiblePosition() == 0 && child != null
                && child.getTop() == 0;
    }

    public boolean commOnTouchEvent(MotionEvent ev) {
        boolean result = true;
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            initTouchY = ev.getY();
            result = super.onTouchEvent(ev);
            break;
        // A release past the threshold starts the refresh and collapses the header; a shorter pull
        // only hides the bar and collapses.
        case MotionEvent.ACTION_UP:
            if (state == State.RELEASE_TO_REFRESH) {
                setRefresh();
                onRefresh();
                animation();
            } else if (state == State.PULL_TO_REFRESH) {
                releaseView();
                animation();
            }
            // A tap is a lift at exactly the baseline Y, inside the header.
            if (initTouchY == ev.getY() && mTapListener != null
                    && initTouchY < headView.getBottom()) {
                mTapListener.onTap();
            }
            // ListView gets the lift only if no move happened or the last move was upward, since a
            // downward drag already sent it a cancel.
            if (touchY == 0 || deltaY < 0) {
                result = super.onTouchEvent(ev);
            }

            first = true;
            touchY = 0;
            isMoveing = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The first move only resets the baseline, so the stretch counts from where movement
            // began.
            if (first) {
                initTouchY = ev.getY();
                first = false;
                return result;
            }
            touchY = ev.getY();
            deltaY = touchY - initTouchY;
            // Upward moves scroll the list normally.
            if (deltaY < 0) {
                result = super.onTouchEvent(ev);
                break;
            }
            // Cancels ListView's own gesture so it neither scrolls nor keeps a pressed row while
            // the header stretches.
            cancelBaseTouch(ev);
            // Stretch is one third of the finger distance: a 300 px drag adds 100 px.
            int image_move_H = ((int) (deltaY / 3));

            int currentHeight = initHeight + image_move_H;
            int levelHeight;
            // level runs 0 to 1 as the header grows from initHeight to mRefreshHeight and stays 1
            // beyond; with a 60 px bar margin and level 0.5, the margin is -60 + 120 * 0.5 = 0.
            if (currentHeight > mRefreshHeight) {
                levelHeight = mRefreshHeight - initHeight;
            } else {
                levelHeight = image_move_H;
            }
            float level = (float) (levelHeight * 1.0 / (mRefreshHeight - initHeight));
            int marginHeight = (int)(-mBarMarignHeight + mBarMarignHeight * 2
                    * level);
            mBarLayoutParams.topMargin = marginHeight;
            mBarImageView
                    .setLayoutParams(mBarLayoutParams);
            if (currentHeight > mHeight) {
                currentHeight = mHeight;
            }
            mHeadLayoutParams.height = currentHeight;
            mTranspateHeadView.setLayoutParams(mHeadLayoutParams);
            // Recentres the photo: at 875 px height and 1080 width the margin is -102.
            int imageMargion = (mHeight - currentHeight) / 2;
            mImageLayoutParams.topMargin = 0 - imageMargion;
            mBgImageView.setLayoutParams(mImageLayoutParams);

            // Each stretch pixel adds 1000 to the drawable level, so 10 px of stretch reaches
            // level 10000.
            int roate = image_move_H * 1000;
            RotateDrawable drawable = (RotateDrawable) mBarImageView
                    .getDrawable();
            drawable.setLevel(roate);

            break;
        // A cancelled gesture collapses like an unreleased pull and resets the gesture fields.
        case MotionEvent.ACTION_CANCEL:
            if (state == State.RELEASE_TO_REFRESH || state == State.PULL_TO_REFRESH) {
                releaseView();
                animation();
            }
            first = true;
            touchY = 0;
            isMoveing = false;
            result = super.onTouchEvent(ev);
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * Sends a cancel copy of the event to ListView, then recycles the copy.
     */
    private void cancelBaseTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Alternative move handler that stretches the header like commOnTouchEvent but decides top
     * differently: before Ice Cream Sandwich by the touch lying below mHeight, later by header top
     * plus padding being 0. Once stretching starts, isMoveing keeps it going.
     */
    private void applyHeaderMove(MotionEvent ev) {
        boolean top = false;
        if (first) {
            initTouchY = ev.getY();
            first = false;
        } else {
            touchY = ev.getY();
            deltaY = touchY - initTouchY;
            if (deltaY > 0) {
                if (AndroidVersion.isBeforeIceCreamSandwich()) {
                    if (touchY - mHeight > 0) {
                        top = true;
                    } else {
                        top = false;
                    }
                } else {
                    int top1 = headView.getTop();
                    int Y = top1 + headView.getPaddingTop();
                    if (Y == 0) {
                        top = true;
                    } else {
                        top = false;
                    }
                }
                if (isMoveing || top) {
                    int image_move_H = ((int) (deltaY / 3));
                    isMoveing = true;
                    int currentHeight = initHeight + image_move_H;
                    if (currentHeight > mHeight) {
                        currentHeight = mHeight;
                    }
                    mHeadLayoutParams.height = currentHeight;
                    mTranspateHeadView.setLayoutParams(mHeadLayoutParams);
                    int imageMargion = (mHeight - currentHeight) / 2;
                    mImageLayoutParams.topMargin = 0 - imageMargion;
                    mBgImageView.setLayoutParams(mImageLayoutParams);

                    int levelHeight;
                    if (currentHeight > mRefreshHeight) {
                        levelHeight = mRefreshHeight - initHeight;
                    } else {
                        levelHeight = image_move_H;
                    }
                    float level = (float) (levelHeight * 1.0 / (mRefreshHeight - initHeight));
                    int marginHeight = (int)(-mBarMarignHeight + mBarMarignHeight
                            * 2 * level);
                    mBarLayoutParams.topMargin = marginHeight;
                    mBarImageView
                            .setLayoutParams(mBarLayoutParams);
                    int roate = image_move_H * 1000;
                    RotateDrawable drawable = (RotateDrawable) mBarImageView
                            .getDrawable();
                    drawable.setLevel(roate);
                }
            } else {
                isMoveing = false;
                // An upward drag shifts the photo margin by the drag distance from its rest value.
                mImageLayoutParams.topMargin = (int) deltaY + initImageMarign;
                mBgImageView.setLayoutParams(mImageLayoutParams);
            }
        }
    }

    /**
     * Stores the listener for forwarding instead of replacing this class as the list's scroll
     * listener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    private int mCurrentScrollState;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.mCurrentScrollState = scrollState;
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * At the top and not refreshing, a header bottom of at least mRefreshHeight gives
     * RELEASE_TO_REFRESH, a smaller one PULL_TO_REFRESH; the outside listener is called afterwards
     * either way.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 && !(state == State.REFRESHING)) {
            if (headView.getBottom() >= mRefreshHeight
                    && state != State.RELEASE_TO_REFRESH) {

                state = State.RELEASE_TO_REFRESH;

            } else if (headView.getBottom() < mRefreshHeight
                    && state != State.PULL_TO_REFRESH) {

                state = State.PULL_TO_REFRESH;

            }
        }
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * Animates the bar from its current margin to -mBarMarignHeight over
     * mBarMarignHeight*15/desity ms and resets the state.
     */
    public void releaseView() {
        ReleaseAnimation releaseAnimation = new ReleaseAnimation(
                mBarLayoutParams.topMargin);
        releaseAnimation.setDuration((int) (mBarMarignHeight * 15 / desity));
        mBarImageView.startAnimation(releaseAnimation);
        state = State.TAP_TO_REFRESH;
    }

    /**
     * Collapses the header to initHeight over 2*(height - initHeight)/desity ms; when that is zero
     * or less, sizes are reset at once.
     */
    public void animation() {
        int duration = (int) (2 * (mHeadLayoutParams.height - initHeight) / desity);
        if (duration > 0) {
            CollapseAnimation collapseAnimation = new CollapseAnimation(
                    mHeadLayoutParams.height);
            collapseAnimation.setDuration(duration);
            // Runs on the list itself; the header changes only through applyTransformation.
            startAnimation(collapseAnimation);
        } else {
            mHeadLayoutParams.height = initHeight;
            mTranspateHeadView.setLayoutParams(mHeadLayoutParams);
            mImageLayoutParams.topMargin = initImageMarign;
            mBgImageView.setLayoutParams(mImageLayoutParams);
        }
    }

    /**
     * The margin, start - (mBarMarignHeight + start) * t, goes from start to -mBarMarignHeight;
     * from 60 with a 60 bar margin, t = 0.5 gives 0. The bar turns only while the margin is
     * positive.
     */
    class ReleaseAnimation extends Animation {

        int marignTop;

        public ReleaseAnimation(int marginTop) {
            this.marignTop = marginTop;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int marignHeight = (int) (marignTop - (mBarMarignHeight + marignTop)
                    * interpolatedTime);
            mBarLayoutParams.topMargin = marignHeight;
            mBarImageView.setLayoutParams(mBarLayoutParams);
            if (marignHeight > 0) {
                int roate = marignHeight * 10000;
                RotateDrawable drawable = (RotateDrawable) mBarImageView
                        .getDrawable();
                drawable.setLevel(roate);
            }

        }

        /**
         * Layout params change every frame, so bounds are reported as changing.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Moves the spacer height linearly from its start to initHeight, recentring the photo each
     * frame as a drag does.
     */
    class CollapseAnimation extends Animation {

        private int listMarginHeight;

        public CollapseAnimation(int listMarginHeight) {
            this.listMarginHeight = listMarginHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                Transformation t) {
            final int listMargin = (int) (listMarginHeight - (listMarginHeight - initHeight)
                    * interpolatedTime);
            mHeadLayoutParams.height = listMargin;
            mTranspateHeadView.setLayoutParams(mHeadLayoutParams);
            int imageMarigin = (mHeight - listMargin) / 2;
            mImageLayoutParams.topMargin = 0 - imageMarigin;
            mBgImageView.setLayoutParams(mImageLayoutParams);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
