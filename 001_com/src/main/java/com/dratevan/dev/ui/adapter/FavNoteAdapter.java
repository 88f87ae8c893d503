/*
 * Shows favourite note items in a list, handing holder setup, rendering and click wiring to one
 * shared NoteAdapterUtil. Each bind fills the header image, then the note body, then attaches
 * click handling for the current position. All three steps must run every time because rows are
 * reused.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.modular.NoteItem;
import com.dratevan.dev.ui.adapter.modular.onNoteItemClickListener;
import com.dratevan.dev.util.NoteAdapterUtil;

import java.util.ArrayList;

public class FavNoteAdapter extends BaseAdapter {

	ArrayList<NoteItem> mNoteItems;
	LayoutInflater inflater;
	NoteAdapterUtil noteAdapterUtil;

	public FavNoteAdapter(Context context, ArrayList<NoteItem> noteItems) {
		mNoteItems = noteItems;
		inflater = LayoutInflater.from(context);
		noteAdapterUtil = new NoteAdapterUtil(context);
	}

	/**
	 * Forwards to the shared util, which holds the click listener rather than this adapter.
	 */
	public void setOnItemClickListener(onNoteItemClickListener onItemClickListener) {
		noteAdapterUtil.setOnItemClickListener(onItemClickListener);
	}

	public void setContent(ArrayList<NoteItem> newffl) {
		mNoteItems = newffl;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteItem feedFavouriteListItem = mNoteItems.get(position);
		NoteAdapterUtil.NoteViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.note_item, null);
			viewHolder = new NoteAdapterUtil.NoteViewHolder();
			noteAdapterUtil.setNoteHolderView(viewHolder, convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (NoteAdapterUtil.NoteViewHolder) convertView.getTag();
		}

		noteAdapterUtil.setHeadNoteView(feedFavouriteListItem, viewHolder.headImageView);
		noteAdapterUtil.getNoteView(feedFavouriteListItem, viewHolder);
		noteAdapterUtil.converViewClickListener(convertView, position, feedFavouriteListItem);

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are not called while it is null.
		return mNoteItems == null ? 0 : mNoteItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mNoteItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
