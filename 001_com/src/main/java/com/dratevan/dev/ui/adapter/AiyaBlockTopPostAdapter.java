/*
 * Shows every post in the list as a header row containing only its title, which is passed through
 * StringUtil.getSpannString. The holder is cached in the row view under the header layout's id, so
 * a reused view without that tag is inflated again.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;

/**
 * Uses the same header layout and view id as the header branch of AiyaBlockPostAdapter.
 */
public class AiyaBlockTopPostAdapter extends BaseAdapter {
	/**
	 * 用来显示其中的样式
	 */
	private int mOrderId;

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<AiyaPost> mPosts;

	public AiyaBlockTopPostAdapter(Context context, ArrayList<AiyaPost> posts) {
		mContext = context;
		mPosts = posts;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list and redraws. A null list shows no rows.
	 */
	public void setContent(ArrayList<AiyaPost> posts) {
		mPosts = posts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPosts == null ? 0 : mPosts.size();
	}

	@Override
	public Object getItem(int position) {
		return mPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across setContent calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AiyaPost Post = mPosts.get(position);
		TopPostViewHolder holder;
		// A reused view that has no holder under this key is discarded and a new header row is
		// inflated.
		if (convertView == null
				|| convertView.getTag(R.layout.listitem_post_header) == null) {
			convertView = mInflater.inflate(R.layout.listitem_post_header, null);
			holder = new TopPostViewHolder(convertView);
			convertView.setTag(R.layout.listitem_post_header, holder);
		} else {
			holder = (TopPostViewHolder) convertView.getTag(R.layout.listitem_post_header);
		}
		holder.patchedTextView.setText(StringUtil.getSpannString(Post.getTitle(), mContext));
		return convertView;
	}

	private final class TopPostViewHolder {
		PatchedTextView patchedTextView;

		TopPostViewHolder(View view) {
			patchedTextView = (PatchedTextView) view.findViewById(R.id.community_head_postheader_text);
		}
	}
}
