/*
 * Shows a drop-down popup holding a horizontal list of cities and reports taps to a listener. The
 * popup, its layout and its adapter are built lazily on the first showMenu call and reused
 * afterwards, so the adapter chosen on that call stays for the popup's life. Each later showMenu
 * call toggles: it shows the popup under the anchor if hidden, otherwise dismisses it. The
 * highlighted city starts at the index passed to the constructor and can be moved through setItem
 * once the built-in adapter exists; its highlight background depends on the user's gender
 * preference.
 */
package com.dratevan.dev.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.DatingWhereCitiesType;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.HorizontalListView;
import com.dratevan.dev.util.GlobalInfo;

import java.util.List;

/**
 * Menu设置类
 */
public class CitySelectHelper {

	/**
	 * Null until the first showMenu call; that null check decides whether the popup still has to
	 * be built.
	 */
	private PopupWindow mPopuMenu;
	private View mMenuLayout;
	private OnMenuIteClickListener mOnItemClick;
	private MenuAdapter menuAdapter;
	/**
	 * Held by reference; the adapter reads its size and names on each redraw, so edits to the
	 * caller's list appear the next time rows are rebuilt.
	 */
	private List<DatingWhereCitiesType> cities;
	/**
	 * Read only once, when the built-in adapter is created; later highlight changes go through
	 * setItem to the adapter instead.
	 */
	private int clickItem;
	private UserPreferences userPreferences;

	public interface OnMenuIteClickListener {
		void onItemClick(View view, int position);
	}

	public CitySelectHelper(List<DatingWhereCitiesType> cities, int clickItem, UserPreferences userPreferences){
		this.cities = cities;
		this.clickItem = clickItem;
		this.userPreferences = userPreferences;
	}

	/**
	 * May be set before or after showMenu; the click handler reads the field at tap time, so the
	 * latest listener is the one notified.
	 */
	public void setOnItemClick(OnMenuIteClickListener mOnItemClick) {
		this.mOnItemClick = mOnItemClick;
	}

	public void showMenu(View view, BaseSwipeActivity activity) {
		showMenu(view, activity, null);
	}

	/**
	 * adap matters only on the first call, since later calls skip construction; when it is
	 * supplied, menuAdapter stays null and setItem has no effect.
	 */
	public void showMenu(View view, BaseSwipeActivity activity, BaseAdapter adap) {
		if (mPopuMenu == null) {
			mMenuLayout = activity.getLayoutInflater().inflate(
					R.layout.citymenu, null);
			// Height is 60 multiplied by the PxtoDp factor; with a factor of 3, for example, the
			// popup is 180 px tall.
			int height  = (int) (60 * GlobalInfo.getInstance(activity).PxtoDp);
			// The final true makes the popup focusable, so it takes key input while shown.
			mPopuMenu = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
			// A background drawable is set together with outside-touchable so a tap outside the
			// popup closes it.
			mPopuMenu.setBackgroundDrawable(new BitmapDrawable());
			mPopuMenu.setTouchable(true);
			mPopuMenu.setOutsideTouchable(true);
			HorizontalListView menuListview = (HorizontalListView) mMenuLayout
					.findViewById(R.id.city_list);
			if (adap != null) {
				menuListview.setAdapter(adap);
			} else {
				menuAdapter = new MenuAdapter(clickItem,activity);
				menuListview.setAdapter(menuAdapter);
			}
			menuListview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							// The listener runs before the popup closes; with no listener set, a
							// tap only dismisses it.
							if (mOnItemClick != null) {
								mOnItemClick.onItemClick(view, position);
							}
							mPopuMenu.dismiss();
						}
					});
		}
		// Calling again while shown closes the popup instead of reopening it; the 100 shifts it
		// horizontally from the anchor's left edge.
		if (!mPopuMenu.isShowing()) {
			mPopuMenu.showAsDropDown(view, 100, 0);
		} else {
			mPopuMenu.dismiss();
		}
	}

	/**
	 * Does nothing before the first showMenu or when a caller-supplied adapter is in use, because
	 * menuAdapter is still null then.
	 */
	public void setItem(int position){
		if(menuAdapter != null){
			menuAdapter.setClickItem(position);
		}
	}

	class MenuAdapter extends BaseAdapter {
		private int clickItem;
		private Context mContext;
		public MenuAdapter(int clickItem, Context mContext){
			this.mContext = mContext;
			this.clickItem = clickItem;
		}

		/**
		 * The redraw makes the old row lose its highlight and the new one gain it.
		 */
		public void setClickItem(int clickItem){
			this.clickItem = clickItem;
			notifyDataSetChanged();
		}


		@Override
		public int getCount() {

			// An empty city list gives an empty strip.
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.cityselmenu_item, null);
				holder = new ViewHolder();

				holder.popumenu_item_text = (TextView) convertView
						.findViewById(R.id.popumenu_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.popumenu_item_text.setText(cities
					.get(position).getName());
			// Gender 1 and 2 pick their own background; for any other value no background is set
			// here, so a recycled row keeps its previous one while the text still turns white.
			if(clickItem == position){
				int color = userPreferences.userGender();
				if(color == 1){
					holder.popumenu_item_text.setBackgroundResource(R.drawable.guide_item_city_boy);
				}else if(color == 2){
					holder.popumenu_item_text.setBackgroundResource(R.drawable.guide_item_city_girl);
				}
				holder.popumenu_item_text.setTextColor(mContext.getResources().getColor(R.color.white));

			}else{
				// Unselected rows reset both background and text colour, which clears any
				// highlight a recycled row carried.
				holder.popumenu_item_text.setBackgroundResource(R.drawable.guide_item_look_num_bg);
				holder.popumenu_item_text.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView popumenu_item_text;

		}
	}

}
