/*
 * Lists GuessWordUserCallBack.Words entries, each row showing the name, two tips, a creation time
 * and a review state. Row views are cached in a ViewHolder stored as a keyed tag under the
 * layout's resource id, and getView reuses convertView only when that keyed tag is present.
 * setContent replaces the list and calls notifyDataSetChanged, which here just forwards to
 * BaseAdapter.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.net.callback.GuessWordUserCallBack;
import com.dratevan.dev.util.DateProcess;

import java.util.List;

public class GameDonateAdapter extends BaseAdapter
{
	private Context mContext;

	private LayoutInflater mInflater;

	private List<GuessWordUserCallBack.Words> mPosts;

	public GameDonateAdapter(Context context, List<GuessWordUserCallBack.Words> words)
	{
		this.mContext = context;
		this.mPosts = words;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	public void setContent(List<GuessWordUserCallBack.Words> posts)
	{
		this.mPosts = posts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		if (mPosts == null) return 0;
		return mPosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mPosts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		View view = convertView;
		GuessWordUserCallBack.Words words = mPosts.get(position);

		String time;
		// A null entry is not bound, and whatever convertView was passed in is returned, or a fresh inflate if none was.
		if (words != null)
		{
			// A view that lacks this keyed tag is not reused; a fresh row is inflated instead, so
			// the holder read from the tag is always one stored by this method.
			if (convertView == null || (convertView.getTag(R.layout.listitem_donate_game) == null))
			{
				view = mInflater.inflate(R.layout.listitem_donate_game, null);
				viewHolder = new ViewHolder(view);
				view.setTag(R.layout.listitem_donate_game, viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag(R.layout.listitem_donate_game);
			}
			// The creation timestamp is handed to DateProcess, which produces the displayed time
			// text.
			time = DateProcess.getGameDonateDateFromMilliseconds(words.getCreate_timestamp());

			viewHolder.timeTextView.setText(time);
			viewHolder.titleTextView.setText(words.getName());
			viewHolder.tips1TextView.setText(words.getTip1());
			viewHolder.tips2TextView.setText(words.getTip2());
			// Status 0, 1 and 2 map to the auditing, passed and not-passed strings. Any other
			// value leaves the state text unchanged, which on a recycled row means the previous
			// entry's state.
			switch (words.getStatus())
			{
				case 0:
					viewHolder.stateTextView.setText(mContext.getString(R.string.auditing_game));
					break;
				case 1:
					viewHolder.stateTextView.setText(mContext.getString(R.string.passed_game));
					break;
				case 2:
					viewHolder.stateTextView.setText(mContext.getString(R.string.no_passed_game));
					break;
			}

		}
		// The view is still null only when the entry is null and no convertView was given, so
		// getView never returns null.
		if (view == null)
		{
			view = mInflater.inflate(R.layout.listitem_donate_game, null);
		}
		return view;
	}

	private final class ViewHolder
	{
		TextView titleTextView;

		TextView tips1TextView;

		TextView tips2TextView;

		TextView timeTextView;

		ImageView avatarImageView;

		TextView stateTextView;

		ViewHolder(View v)
		{
			titleTextView = (TextView) v.findViewById(R.id.donate_title);
			tips1TextView = (TextView) v.findViewById(R.id.donate_tips1);
			tips2TextView = (TextView) v.findViewById(R.id.donate_tips2);
			timeTextView = (TextView) v.findViewById(R.id.donate_time);
			avatarImageView = (ImageView) v.findViewById(R.id.iv_donate_state);
			stateTextView = (TextView) v.findViewById(R.id.donate_state);
		}
	};

}
