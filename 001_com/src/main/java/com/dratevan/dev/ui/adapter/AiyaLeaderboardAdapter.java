/*
 * Backs a ranking list with one row per AiyaTopRankType, showing name, monthly credit, avatar and
 * rank. getView inflates or recycles a row, caches its child views in a ViewHolder stored as the
 * view tag, and hands the entry and position to ViewHolder.setData, which fills every widget. The
 * holder reads the adapter's context and its medal table, so it is an inner class rather than a
 * static one.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.persistence.type.AiyaTopRankType;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业内排行榜
 */
public class AiyaLeaderboardAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AiyaTopRankType> list;
	private Context context;
	/**
	 * Medal drawables for ranks 1, 2 and 3, indexed by order minus one.
	 */
	private
	int[] pics = {R.drawable.community_ico_medal_1,R.drawable.community_ico_medal_2,R.drawable.community_ico_medal_3};
	public  AiyaLeaderboardAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		list = new ArrayList<AiyaTopRankType>();
	}

	/**
	 * Swaps in the caller's list by reference; getCount and getView read it directly afterwards.
	 */
	public void setData(List<AiyaTopRankType> list2) {
		list = list2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the ranking entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		AiyaTopRankType data = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_leaderboard, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every widget is reset for each bind, so a recycled row never keeps values from its
		// previous entry.
		holder.setData(data, position);
		return convertView;
	}

	class ViewHolder {
		RoundedImageView imageViewIcon;
		TextView textViewFullUserName;
		TextView textViewTotalCredit;
		TextView textViewRandListNum;

		public ViewHolder(View view) {
			imageViewIcon = (RoundedImageView) view
					.findViewById(R.id.rank_list_ic_iv);
			textViewFullUserName = (TextView) view
					.findViewById(R.id.rank_list_name_tv);
			textViewTotalCredit = (TextView) view
					.findViewById(R.id.rank_list_points_tv);
			textViewRandListNum = (TextView) view
					.findViewById(R.id.rank_list_num_tv);

		}

		public void setData(
				final AiyaTopRankType data,
				final int position) {
			textViewFullUserName.setText(data.full_username);
			// Gender 1 colors the name light blue; any other value, including 0 or an unknown
			// code, colors it pink.
			if (data.gender == 1) {
				textViewFullUserName.setTextColor(context.getResources()
						.getColor(R.color.aiya_theme_light_blue));
			} else {
				textViewFullUserName.setTextColor(context.getResources()
						.getColor(R.color.aiya_theme_light_pink));
			}
			textViewTotalCredit.setText("本月积分：" + data.total_credit);
			 
			int gender = data.gender;
			// Builds the avatar URL from host and path, then asks for its thumbnail form.
			String url = ImageUtils.getThumbnailImagePath(UrlHelper.getImageUrl(data.avatar_host, data.avatar_path), 150);
			// With a usable URL the loader fetches the image and shows the feed placeholder
			// meanwhile; otherwise a default head chosen by gender is shown at once.
			if (StringUtil.isNotEmpty(url)){
				LovenoteImageLoader.loadImage(context,url,imageViewIcon).placeholderResId(R.drawable.feed_icon_head).load();
			}else{
				int resId = App.getInstance().getApplicationComponent().appPreferences().defaultHeadForGender(gender);
				imageViewIcon.setImageResource(resId);
			}

			// The top three orders show a medal icon with empty text, sized to the drawable's
			// minimum bounds because setCompoundDrawables needs explicit bounds.
			if (data.order == 1) {
				Drawable drawable = context.getResources().getDrawable(
						pics[0]);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textViewRandListNum.setCompoundDrawables(drawable, null, null,
						null);
				textViewRandListNum.setText("");
			} else if (data.order == 2) {
				Drawable drawable = context.getResources().getDrawable(
						pics[1]);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textViewRandListNum.setCompoundDrawables(drawable, null, null,
						null);
				textViewRandListNum.setText("");
			} else if (data.order == 3) {
				Drawable drawable = context.getResources().getDrawable(
						pics[2]);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textViewRandListNum.setCompoundDrawables(drawable, null, null,
						null);
				textViewRandListNum.setText("");
			} else {
				// Clears any medal left on a recycled row, then prints the rank with a trailing
				// space, e.g. order 7 shows "7 ".
				textViewRandListNum.setCompoundDrawables(null, null, null, null);
				textViewRandListNum.setText(data.order + " ");
			}

		}
	}
}
