/*
 * Shows a drop-down popup with a vertical list of text labels, each optionally paired with an
 * image, and reports taps to a listener. The constructor copies the label and image-string arrays
 * into lists; the popup and its adapter are built lazily on the first showMenu call and reused
 * afterwards, and each later call toggles the popup between shown and dismissed. The built-in
 * adapter marks one row as selected, starting at row 0, and setItem moves that mark. When images
 * are present, row 0 shows a fixed icon while other rows load their image string through
 * LovenoteImageLoader.
 */
package com.dratevan.dev.helper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu设置类
 */
public class DatingWhereTypeHelper {

	private PopupWindow mPopuMenu;
	private View mMenuLayout;
	private OnMenuIteClickListener mOnItemClick;
	private List<String> mData;
	private List<String> mImageStringData;

	public interface OnMenuIteClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Both arrays are copied element by element, so later changes to the caller's arrays do not
	 * reach the menu; getView reads the image list at each label's index, so when it is non-empty
	 * it needs at least as many entries as there are labels.
	 */
	public DatingWhereTypeHelper(String[] strings, String[] imageStrings) {

		mData = new ArrayList<String>(strings.length);
		for (int i = 0; i < strings.length; i++) {
			mData.add(strings[i]);
		}
		mImageStringData = new ArrayList<String>(imageStrings.length);
		for (int i = 0; i < imageStrings.length; i++) {
			mImageStringData.add(imageStrings[i]);
		}

	}

	public void setOnItemClick(OnMenuIteClickListener mOnItemClick) {
		this.mOnItemClick = mOnItemClick;
	}
	/**
	 * Null until showMenu builds the built-in adapter, and stays null when a caller-supplied
	 * adapter is used.
	 */
	private MenuAdapter menuAdapter;
	public void showMenu(View view, BaseSwipeActivity activity) {
		showMenu(view, activity, null);
	}

	/**
	 * adap is used only on the first call, since later calls skip construction; with a supplied
	 * adapter, setItem has no effect.
	 */
	public void showMenu(View view, BaseSwipeActivity activity, BaseAdapter adap) {
		if (mPopuMenu == null) {
			mMenuLayout = activity.getLayoutInflater().inflate(
					R.layout.popumenu, null);
			float pxtoDp = GlobalInfo.getInstance(activity).PxtoDp;
			// Height wraps the list content; the final true makes the popup focusable.
			mPopuMenu = new PopupWindow(mMenuLayout, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopuMenu.setBackgroundDrawable(new BitmapDrawable());
			mPopuMenu.setTouchable(true);
			mPopuMenu.setOutsideTouchable(true);
			ListView menuListview = (ListView) mMenuLayout
					.findViewById(R.id.popumenu_list);
			if (adap != null) {
				menuListview.setAdapter(adap);
			} else {
				menuAdapter = new MenuAdapter(mData, mImageStringData, activity);
				menuListview.setAdapter(menuAdapter);
			}
			menuListview
					.setOnItemClickListener((parent, view1, position, id) -> {
						// The listener runs before the popup closes; with no listener set, a tap
						// only dismisses it.
						if (mOnItemClick != null) {
							mOnItemClick.onItemClick(view1, position);
						}
						mPopuMenu.dismiss();
					});
		}
		// Calling again while shown closes the popup; the 100 shifts it horizontally from the
		// anchor's left edge.
		if (!mPopuMenu.isShowing()) {
			mPopuMenu.showAsDropDown(view, 100, 0);
		} else {
			mPopuMenu.dismiss();
		}
	}

	/**
	 * Ignored until the built-in adapter exists, so a selection made before the first showMenu is
	 * lost and the adapter starts at row 0.
	 */
	public void setItem(int i){
		if(menuAdapter != null){
			menuAdapter.setItem(i);
		}
	}

	class MenuAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> Data;
		private List<String> imageStringdata;
		/**
		 * -1 matches no row; the constructor replaces it with 0 straight away.
		 */
		private int setPosition = -1;

		public MenuAdapter(List<String> Data , List<String> imageStringdata, Context context) {
			this.Data = Data;
			this.imageStringdata =  imageStringdata;
			mContext = context;
			setItem(0);
		}

		/**
		 * Replaces the image string at position and redraws; with an empty image list nothing is
		 * replaced but the redraw still runs, and position must lie inside the list.
		 */
		public void setImage(int position, String imageString){
			MyLog.e("改变---"+position+"+++"+imageString);
			if(imageStringdata != null && imageStringdata.size() > 0) {
				imageStringdata.set(position, imageString);
			}
			notifyDataSetChanged();
		}

		public void setItem(int i){
			setPosition = i;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {

			// The row count follows the labels, not the images.
			return Data.size();
		}

		@Override
		public Object getItem(int position) {
			return Data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.datingwheretype_item, null);
				holder = new ViewHolder();

				holder.popumenu_item_text = (BaseTextView) convertView
						.findViewById(R.id.popumenu_item_text);
				holder.popumenu_item_image = (ImageView) convertView
						.findViewById(R.id.popumenu_item_image);
				holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.popumenu_item_text.setText(Data.get(position));

			// With an empty image list the image view's visibility is not touched here, so it
			// keeps whatever the layout or recycled row had.
			if(imageStringdata != null && imageStringdata.size() > 0) {
				holder.popumenu_item_image.setVisibility(View.VISIBLE);

				// Row 0 uses the fixed icon instead of its image string; other rows load their
				// string, passing that same icon as placeholderResId.
				if(position == 0){
					holder.popumenu_item_image.setImageResource(R.drawable.date_icon_all);
				}else {
					LovenoteImageLoader.loadImage(mContext, imageStringdata.get(position), holder.popumenu_item_image)
							.placeholderResId(R.drawable.date_icon_all)
							.load();
				}
			}
			// The selected row gets the theme colour and a visible select_image; every other row
			// is reset to black with select_image hidden, which also clears state left on recycled
			// rows.
			if(setPosition != -1 && position == setPosition){
				holder.popumenu_item_text.setTextColor(mContext.getResources().getColor(R.color.theme_light_blue));
				holder.select_image.setVisibility(View.VISIBLE);
			}else{
				holder.popumenu_item_text.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.select_image.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView   popumenu_item_text;
			public ImageView  popumenu_item_image, select_image;

		}
	}

}
