/*
 * Shows the draft list returned by getDatingDraftList in a pull-to-refresh list, with a header
 * button that opens EditDatingWhereNote. Pull-down, load-more, onCreate and onResume all end in
 * loadData, which requests the whole list and on success swaps in a fresh
 * DatingWhereNoteListAdapter. The isRefreshing flag and the refresh layout's spinner are driven
 * together through setRefreshing. Every response, success or failure, stops the spinner via
 * setRefreshComplete, and the inner adapter binds each draft's title and time into a recycled row.
 */
package com.dratevan.dev.ui.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.DatingNoteListCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.DatingWhereNoteType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.view.PullDownListView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.NbPullRefresh.SwipeRefreshLoadLayout;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewDatingWhereNote extends BaseSwipActivity implements SwipeRefreshLoadLayout.OnRefreshListener, PullDownListView.LoadMoreRefresh {
	private BackableActionBar backableActionBar;
	private SwipeRefreshLoadLayout mPullToRefreshLayout;
	/**
	 * True from the start of a load until a response arrives or the screen pauses.
	 */
	boolean isRefreshing = false;
	private PullDownListView mDatingWhereListView;
	private LinearLayout mNewEditNoteBtn ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_dating_where_note);
		mPullToRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.community_block_ptr_layout);
		mPullToRefreshLayout.setOnRefreshListener(this);
		App.getInstance();
		// The spinner alternates the theme's icon colour with white.
		mPullToRefreshLayout.setColorSchemeResources(App.mSharePrferenceTheme.getIconColor(), android.R.color.white);
		mDatingWhereListView= (PullDownListView) findViewById(R.id.dating_where_listview);
        mDatingWhereListView.setLoadMoreRefresh(this);
		// Header with the button that opens the note editor
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.new_dating_where_note_title, null);
		// The header is added here, before loadData ever sets an adapter, so it stays at the top
		// of the list across every reload.
		setHeadView(mHeadView);
		// Shows the spinner and starts the first load; onResume, which follows onCreate, triggers
		// another one.
		setRefreshing(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		backableActionBar = new BackableActionBar(this);
		backableActionBar.setCenterTitle("\u7ea6\u4f1a\u653b\u7565");
		backableActionBar.setRightText("\u6295\u7a3f\u987b\u77e5", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlHelper mUrlHelper = new UrlHelper();
				mUrlHelper.setTitle("\u6295\u7a3f\u987b\u77e5");
				mUrlHelper.jumpActivity("http://www.baidu.com",NewDatingWhereNote.this);
			}
		});
		backableActionBar.render();
		// Returning false keeps the system options menu hidden, so only the bar built above is
		// shown.
		return false;
	}
	private  void setHeadView(View mMainView){
		mNewEditNoteBtn = (LinearLayout)mMainView.findViewById(R.id.new_note_btn);
		mDatingWhereListView.addHeaderView(mMainView);
		mNewEditNoteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDatingWhereNote.this, EditDatingWhereNote.class);
				NewDatingWhereNote.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		refresh();
	}


	/**
	 * Passing true sets the flag, starts a load and shows the spinner; passing false only hides
	 * the spinner without touching the flag, which is why setRefreshComplete clears the flag
	 * separately.
	 */
	public void setRefreshing(boolean isRefresh) {
		if (isRefresh) {
			isRefreshing = true;
			refresh();
		}
		if (mPullToRefreshLayout != null) mPullToRefreshLayout.setRefreshing(isRefresh);
	}

	private void refresh() {
		loadData();
	}

	public void setRefresh() {
		setRefreshing(true);
		isRefreshing = true;
	}

	public void setRefreshComplete() {
		setRefreshing(false);
		isRefreshing = false;
	}

	/**
	 * Each call fetches the whole draft list, and on success a new adapter replaces the old one,
	 * so the list shows only the latest response: a reply with 3 drafts leaves exactly 3 rows
	 * below the header.
	 */
	private void loadData() {
		AiyaApiClient.getAiyaClientV2().getDatingDraftList(new Callback<BaseJsonType<DatingNoteListCallBack>>() {
			@Override
			public void success(BaseJsonType<DatingNoteListCallBack> datingNoteListCallBackBaseJsonType, Response response) {
				ArrayList<DatingWhereNoteType> datingWhereNoteTypes = datingNoteListCallBackBaseJsonType.getData().getDrafts();
				// The adapter keeps a reference to the response's own list rather than a copy made
				// here.
				DatingWhereNoteListAdapter datingWhereNoteListAdapter = new DatingWhereNoteListAdapter(datingWhereNoteTypes,NewDatingWhereNote.this);
				mDatingWhereListView.setAdapter(datingWhereNoteListAdapter);
				setRefreshComplete();
				for(int i=0;i<datingWhereNoteTypes.size();i++){
					MyLog.e("---->"+datingWhereNoteTypes.get(i).getTitle());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				MyLog.e("---->" + error.getMessage());
				// Stops the spinner so the user can pull to retry.
				setRefreshComplete();
			}
		});
	}

	@Override
	public void onPause() {
		// Clears the spinner and the flag before pausing; a response arriving later still calls
		// setRefreshComplete again.
		setRefreshComplete();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Reloads the drafts each time the screen comes back to the foreground, including on first
		// start.
		setRefresh();
		super.onResume();
	}

	@Override
	public void loadMore() {
		loadData();
	}


	/**
	 * getCount and getItem read straight from the list passed in, and an item's position doubles
	 * as its id.
	 */
	class DatingWhereNoteListAdapter extends BaseAdapter {

		private List<DatingWhereNoteType> list;
		private Context context;


		public DatingWhereNoteListAdapter(List<DatingWhereNoteType> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public DatingWhereNoteType getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			ViewHolder holder = null;
			final DatingWhereNoteType datingWhereNoteType = list.get(position);
			// Inflates the row and looks up the two text views only for a new row; a recycled row
			// brings its ViewHolder through the view tag, which avoids calling findViewById while
			// scrolling.
			if (convertView == null) {
				view = View.inflate(context, R.layout.dating_where_note_list_item,null);
				holder = new ViewHolder();
				holder.titleTextView = (TextView) view.findViewById(R.id.title);
				holder.timeTextView = (TextView) view.findViewById(R.id.time);
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			holder.titleTextView.setText(datingWhereNoteType.getTitle());
			holder.timeTextView.setText(datingWhereNoteType.getWhen());
			return view;
		}

		class ViewHolder {
			public TextView titleTextView;
			public TextView timeTextView;
		}
	}
}
