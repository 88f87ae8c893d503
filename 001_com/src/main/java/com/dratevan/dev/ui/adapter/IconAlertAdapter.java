/*
 * Shows a grid of icon and title cells for alert choices. Two parallel lists are read by position,
 * and each cell gets margins that leave 1dp gaps between cells. The margin rule repeats every four
 * positions, so the fourth cell of each group gets no right margin. setIcons replaces only the
 * icon list, so the titles list must still have at least as many entries.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;

import java.util.ArrayList;

public class IconAlertAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Icon resource ids, read in step with titles: position i uses icons[i] and titles[i].
	 */
	private ArrayList<Integer> icons;
	private ArrayList<String> titles;

	public IconAlertAdapter(Context context, ArrayList<Integer> icons, ArrayList<String> titles) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.icons = icons;
		this.titles = titles;
	}

	public void setIcons(ArrayList<Integer> icons) {
		this.icons = icons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count comes from icons alone. A titles list shorter than icons makes getView fail at
		// the first missing index.
		return this.icons == null ? 0 : this.icons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.icons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Integer icon = this.icons.get(position);
		final String title = this.titles.get(position);
		IconAlertViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.memory_fav_icon_alert_item, null);
			holder = new IconAlertViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (IconAlertViewHolder) convertView.getTag();
		}
		holder.iconView.setImageResource(icon);
		holder.titleView.setText(title);
		// Edits the existing layout params object in place. Every position sets new margins, so a
		// recycled cell never keeps the margins of its old position.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.alertLayout.getLayoutParams();
		// With four cells per group, positions 0, 1 and 2 get a 1dp right and bottom gap, and
		// position 3 only a bottom gap. For example, position 7 gives 7 % 4 = 3. The default
		// branch is reached only for negative positions.
		switch (position % 4) {
			case 0:
			case 1:
			case 2:
				params.setMargins(0, 0, dpToPx(1), dpToPx(1));
				break;
			case 3:
				params.setMargins(0, 0, 0, dpToPx(1));
				break;
			default:
				break;
		}
		return convertView;
	}

	private int dpToPx(float dp) {
		// Multiplies by screen density and truncates toward zero. At density 2.0, 1dp is 2px. At
		// 0.75 it is 0px, which removes the gap.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	private final class IconAlertViewHolder {
		private ImageView iconView;
		private TextView titleView;
		private LinearLayout alertLayout;

		IconAlertViewHolder(View parentView) {
			iconView = (ImageView) parentView.findViewById(R.id.icon);
			titleView = (TextView) parentView.findViewById(R.id.title);
			alertLayout = (LinearLayout) parentView.findViewById(R.id.alert_layout);
		}
	}

}
