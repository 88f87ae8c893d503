/*
 * A ListView that adds a footer and asks a listener for more rows when scrolling comes to rest at
 * the end of the list. In setAdapter the list registers itself as its own scroll listener. It
 * forwards every scroll callback to the listener given through setOnScrollListener, and caches the
 * latest scroll positions for the idle check. While a load runs, a runnable on the main handler
 * cycles the footer text through one, two and three dots every 500 ms. The animation stops on
 * finishLoading, on setNoMore or when the view is detached. Callers end each load with
 * finishLoading (or setRefreshComplete), or with setNoMore to stop further requests.
 */
package com.dratevan.dev.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevan.dev.R;

public class PullDownListView extends ListView implements AbsListView.OnScrollListener {
	boolean loading;
	View footerView;
	TextView footerText;
	boolean footerAdded = false;

	private int firstVisibleItem = 0;
	private int visibleItemCount = 0;
	/**
	 * Starts at 1 so that an idle event before any onScroll call, where 0 + 0 >= 1 is false, does
	 * not count as reaching the end.
	 */
	private int totalItemCount = 1;
	private int dotCount;
	public interface OnLoadMoreListener {

		public void onLoadMore();

	}

	/** The same callback under the name the older screens implement. */
	public interface LoadMoreRefresh {

		void loadMore();

	}

	/**
	 * Receives the forwarded callbacks; setOnScrollListener below stores the listener here instead
	 * of passing it to the superclass.
	 */
	OnScrollListener userScrollListener;
	private OnLoadMoreListener loadMoreListener;

	private boolean loadMoreEnabled = true;

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	protected void onDetachedFromWindow() {
		if (handler != null) {
			// Stops the dot animation so the runnable does not keep reposting itself after the
			// view leaves the window.
			handler.removeCallbacks(dotsRunnable);
		}
		super.onDetachedFromWindow();
	}

	private Handler handler = new Handler();
	private final int dotInterval = 500;
	private Runnable dotsRunnable = new Runnable() {
		@Override
		public void run() {
			// Cycles 0, 1, 2, 0 and reposts itself, so it keeps running until its callbacks are
			// removed.
			dotCount = (dotCount + 1) % 3;
			switch (dotCount) {
				case 0:
					footerText.setText("正在加载更多.");
					break;
				case 1:
					footerText.setText("正在加载更多..");
					break;
				case 2:
					footerText.setText("正在加载更多...");
					break;
				default:
					break;
			}
			handler.postDelayed(this, dotInterval);
		}
	};
	public void setLoadMoreRefresh(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	public void setAdapter(ListAdapter adapter) {
		// The footer is inflated and added, and the self-listener registered, only on the first
		// call. Later adapters reuse the same footer, and loadMoreEnabled is not reset again.
		if (!footerAdded) {
			loadMoreEnabled = true;
			footerView = LayoutInflater.from(getContext()).inflate(R.layout.pulldown_list_footer, null);
			footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
			footerAdded = true;
			addFooterView(footerView);
			super.setOnScrollListener(this);
		}
		super.setAdapter(adapter);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Reaching the end means the last visible position is at or past the total count,
			// which includes header and footer rows.
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				if (totalItemCount > 0) {

					int headerSize;
					int footerSize;
					headerSize = getHeaderViewsCount();
					footerSize = getFooterViewsCount();

					// The adapter count includes headers and footers, so with one footer and no
					// headers a count of 1 means no data rows, and nothing is requested. The
					// loading flag blocks a second request until finishLoading clears it.
					if (loadMoreEnabled && !loading && loadMoreListener != null
							&& getAdapter().getCount() > headerSize + footerSize) {

						// Set to 2 so the first run wraps to 0 and shows a single dot.
						dotCount = 2;
						handler.post(dotsRunnable);
						loading = true;
						footerView.setVisibility(View.VISIBLE);
						loadMoreListener.onLoadMore();
					}
				}
			}
		}

		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setLoadMoreRefresh(LoadMoreRefresh loadMoreRefresh) {
		// Both overloads write the same field, so whichever was set last is the one called.
		this.loadMoreListener = loadMoreRefresh::loadMore;
	}

	/** The older screens' name for {@link #finishLoading()}. */
	public void setRefreshComplete() {
		finishLoading();
	}

	/** Stops loading more and says that there is no more. */
	public void setNoMore() {
		finishLoading();
		// Stays false until setLoadMoreEnabled(true) is called, because setAdapter resets it only
		// on its first call.
		loadMoreEnabled = false;
		if (footerView != null) {
			// finishLoading hid the footer, so it is shown again here with the end-of-list text.
			showNoMoreData();
		}
	}

	public void finishLoading() {
		loading = false;
		handler.removeCallbacks(dotsRunnable);
		if(footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}

	public void showNoMoreData() {
		// Requires setAdapter to have run, since the footer is created there.
		footerView.setVisibility(View.VISIBLE);
		footerText.setText("没有更多了");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
