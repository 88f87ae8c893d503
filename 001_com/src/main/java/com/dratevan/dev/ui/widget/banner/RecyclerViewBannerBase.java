package com.dratevan.dev.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A horizontal banner of images, one page at a time, that repeats endlessly (see
 * {@link NormalRecyclerAdapter}) and, while auto-playing, moves on a page every
 * {@link #AUTO_PLAY_INTERVAL} ms. A click reports the index in the image list.
 */
public abstract class RecyclerViewBannerBase extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    static final long AUTO_PLAY_INTERVAL = 4000;

    protected final RecyclerView recyclerView;
    private NormalRecyclerAdapter adapter;
    private int bannerSize;
    private int currentPosition;
    private boolean playing;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playing && bannerSize > 1) {
                recyclerView.smoothScrollToPosition(++currentPosition);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public RecyclerViewBannerBase(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // A swipe by hand moves the page the auto-play continues from.
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && first != RecyclerView.NO_POSITION) {
                    currentPosition = first;
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the images from the first one, in a list that starts far from both ends so it can be
     * swiped either way.
     */
    public void initBannerImageView(List<String> urls, OnBannerItemClickListener listener) {
        bannerSize = urls == null ? 0 : urls.size();
        if (adapter == null) {
            adapter = new NormalRecyclerAdapter(getContext(), urls, listener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.update(urls, listener);
        }
        currentPosition = bannerSize == 0 ? 0 : Integer.MAX_VALUE / 2 / bannerSize * bannerSize;
        recyclerView.scrollToPosition(currentPosition);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        playing = autoPlaying;
        removeCallbacks(playTask);
        if (playing) {
            postDelayed(playTask, AUTO_PLAY_INTERVAL);
        }
    }

    public int getBannerSize() {
        return bannerSize;
    }

    /** The index in the image list of the page shown. */
    public int getCurrentIndex() {
        return bannerSize == 0 ? 0 : currentPosition % bannerSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(playing);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
