/*
 * Fills a face picker grid with emoji cells. Each cell draws the emoji's drawable id as its
 * background. The delete key, found by matching the delete_face drawable, is drawn directly.
 * Entries with an empty character act as blank padding cells and have their images, background and
 * tag cleared. The row count is taken once from the list in the constructor.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.util.face.ChatEmoji;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChatEmoji> emojis;
	private Context context;
	/**
	 * Snapshot of the list size at construction. Later additions or removals do not change
	 * getCount.
	 */
	private int count = 0;

	public EmojiAdapter(Context context, List<ChatEmoji> emojis) {
		this.inflater = LayoutInflater.from(context);
		this.emojis = emojis;
		this.count = emojis.size();
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEmoji emoji = this.emojis.get(position);
		EmojiViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new EmojiViewHolder();
			view = inflater.inflate(R.layout.face_item, parent, false);
			holder.iconView = (ImageView) view.findViewById(R.id.item_iv_face);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (EmojiViewHolder) view.getTag();
		}

		// Compares the resource id, not the character, to find the delete key. It is drawn without
		// touching the tag, so a recycled cell may keep a previous emoji in its tag.
		if (emoji.getId() == R.drawable.delete_face) {
			holder.iconView.setBackgroundResource(emoji.getId());
		} else {
			// An empty character clears the drawables and the tag left from a recycled row.
			if (TextUtils.isEmpty(emoji.getCharacter())) {
				holder.iconView.setImageDrawable(null);
				holder.iconView.setBackgroundResource(0);
				holder.iconView.setTag(null);
			} else {
				// The ImageView's tag carries the ChatEmoji for non-empty cells, and blank cells
				// set it back to null.
				holder.iconView.setTag(emoji);
				holder.iconView.setBackgroundResource(emoji.getId());
			}
		}
		return view;
	}

	static class EmojiViewHolder {
		public ImageView iconView;
	}

}
