/*
 * Shows recommended posts as cards in a ListView. Each row gets a title and summary, where the
 * first match of a search string can be coloured red. It also gets a read or unread colour from
 * the post's look flag, the reply count and the board name. The post's resource type chooses no
 * picture, a single picture loaded into picSole, or an AlbumLayout grid fed by
 * AiyaRecommendAlbumAdapter. Every notifyDataSetChanged, including the one inside setContent,
 * first runs DataUtil.checkPostLook on the list. The context must be an Activity, because it is
 * cast so GlobalInfo can supply the screen width.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class AiyaRecommendPostAdapter extends BaseAdapter{

	/**
	 * When null or empty, no highlighting is applied; any other value is searched for in the title
	 * and summary of every row.
	 */
	private String redTextStr= "";
	private ArrayList<AiyaPost> mPosts;
	private Context mContext;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOption;
	private int loadWidth;
	/**
	 * Height of the most recent completed single image, scaled to loadWidth. One field is shared
	 * by all rows, and it is 0 until the first bitmap arrives.
	 */
	private int loadHeight;
	
	public AiyaRecommendPostAdapter (Context context, ArrayList<AiyaPost> posts){
		this.mContext = context;
		this.mPosts = posts;
		this.mInflater = LayoutInflater.from(mContext);
		mOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// One third of the device width, for example 360 on a 1080-pixel screen. It is used as the
		// single picture's width both while loading and after loading.
		loadWidth = (int) (GlobalInfo.getInstance((Activity) mContext).deviceWidth / 3);
	}
	
	/**
	 * Does not redraw; rows pick up the new string the next time getView binds them.
	 */
	public void setRedTextStr(String redStr){
		this.redTextStr = redStr;
	}
	@Override
	public void notifyDataSetChanged() {
		// Runs before the base notify, so whatever checkPostLook changes on the posts is in place
		// when rows rebind and read isLook.
		DataUtil.checkPostLook(mPosts);
		super.notifyDataSetChanged();
	}
	public void setContent(ArrayList<AiyaPost> mAiyaPosts){
		this.mPosts = mAiyaPosts;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AiyaPost aiyaPost = mPosts.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recommend_lv, parent, false);
			holder = new ViewHolder(convertView);
			/**
			 * 缓存设置属性,节约获取属性的时间
			 */
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder finalHolder = holder;
		if (redTextStr != null && !redTextStr.equals("")) {
			
			// With a highlight string, both title and summary go through getSpannString and then
			// setForegroundRed. Without one, only the title is span-processed and the summary is
			// set as plain text.
			holder.titleTextView.setText(setForegroundRed(StringUtil.getSpannString(aiyaPost.getTitle(), mContext), redTextStr));
			holder.contentTextView.setText(setForegroundRed(StringUtil.getSpannString(aiyaPost.getSummary(), mContext), redTextStr));
			
		}else {
			holder.contentTextView.setText(aiyaPost.getSummary());
			holder.titleTextView.setText(StringUtil.getSpannString(aiyaPost.getTitle(), mContext));
		}
		
		// isLook gives both texts the same muted colour; otherwise the title and summary get
		// different colours.
		if (aiyaPost.isLook()) {
			holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.feed_text_time));
			holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.feed_text_time));
		}else {
			holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.font_content));
			holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.aiya_board_intro_subtitle));
		}
		
		
		// Concatenating with an empty string turns the count into its decimal text.
		holder.replyNumTextView.setText(  aiyaPost.getComments_count() + "");
		// With no block, the name is cleared.
		if (aiyaPost.getBlock()!=null) {
			holder.nameTextView.setText(aiyaPost.getBlock().getName());
		} else {
			holder.nameTextView.setText("");
		}
		
		// Resource type 0 hides both picture views, 1 shows picSole, and any other value shows the
		// album grid, which reads getResource().getImages().
		if (aiyaPost.getResource_type() == 0) {
			
			holder.picSole.setVisibility(View.GONE);
			holder.picMulti.setVisibility(View.GONE);
			
		}else if (aiyaPost.getResource_type() == 1) {
			
			holder.picMulti.setVisibility(View.GONE);
			holder.picSole.setVisibility(View.VISIBLE);
			
			// The unsized URL is the key for ImageCache, while the loader itself requests a
			// 500-size thumbnail of it.
			final String imageUrl = NoteImagesAdapter.getImageUri(aiyaPost.getResource().getHost(), aiyaPost.getResource().getPath());
			
			ImageLoader.getInstance().displayImage(ImageUtils.getThumbnailImagePath(imageUrl, 500),
					holder.picSole,
					mOption,
					new SimpleImageLoadingListener(){
				
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Before the bitmap arrives, the picture is forced to a loadWidth
							// square with a placeholder drawable, for example 360 by 360 on a
							// 1080-pixel screen.
							ViewGroup.LayoutParams para = finalHolder.picSole.getLayoutParams();
							para.width = loadWidth;
							para.height = loadWidth;
							finalHolder.picSole.setLayoutParams(para);
							finalHolder.picSole.setImageResource(R.drawable.community_banner_normal);
							finalHolder.picSole.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The bitmap is stored under the unsized imageUrl, not the thumbnail URI the
					// loader used, and only when that key is not already cached.
					if (StringUtil.isNotNull(imageUrl) && !ImageCache.getInstance().isExist(imageUrl) && loadedImage != null) {
						ImageCache.getInstance().put(imageUrl, loadedImage);
					}
					
					if (loadedImage != null) {
						// Keeps the bitmap's aspect ratio: a 500 by 250 bitmap with loadWidth 360
						// gives (int)(360 * 0.5) = 180. The float cast keeps 0.5 instead of an
						// integer division result of 0.
						loadHeight = (int) (loadWidth * ((float)loadedImage.getHeight() / loadedImage.getWidth()));
					}
					ViewGroup.LayoutParams para = finalHolder.picSole.getLayoutParams();
					para.width = loadWidth;
					// While loadHeight is still 0, the square height set in onLoadingStarted
					// stays.
					para.height = loadHeight == 0 ? para.height : loadHeight;
					finalHolder.picSole.setLayoutParams(para);
					// Displays the bitmap read back from ImageCache under imageUrl rather than the
					// loadedImage argument.
					finalHolder.picSole.setImageBitmap(ImageCache.getInstance().get(imageUrl));
					finalHolder.picSole.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else {
			
			holder.picSole.setVisibility(View.GONE);
			holder.picMulti.setVisibility(View.VISIBLE);
			// A new album adapter is created on every bind, so a recycled row always shows the
			// current post's images.
			holder.picMulti.setAlbumAdapter(new AiyaRecommendAlbumAdapter(mContext, aiyaPost.getResource().getImages(), mOption));
		}
		
		//决定卡片高度，根据title来
		ViewTreeObserver vto2 = holder.titleTextView.getViewTreeObserver();   
		// The listener removes itself on its first callback, so it runs once per bind. It then
		// sets the card height to the title height minus 7, so a 100-pixel title gives a 93-pixel
		// card.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {   

		    @Override   
		    public void onGlobalLayout() {   
		        finalHolder.titleTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        ViewGroup.LayoutParams para = finalHolder.cardView.getLayoutParams();
				para.height = finalHolder.titleTextView.getHeight() - 7;
				finalHolder.cardView.setLayoutParams(para);
		    }   
		});  
		return convertView;
	}
	
	/**
	 * Returns a copy that keeps the existing spans and colours only the first occurrence of str
	 * red; with no match, the copy is returned unchanged. For example, "hello world" with "wor"
	 * gives start 6 and a red span over 6 to 9. The match is case-sensitive, as String.indexOf is.
	 */
	public static SpannableString setForegroundRed(SpannableString spannableString, String str){
		SpannableString sp = new SpannableString(spannableString);
	    int start = spannableString.toString().indexOf(str);
	        if (start >= 0) {
	        	sp.setSpan(new ForegroundColorSpan(Color.RED), start, start + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	    return sp;
	 }

	private final class ViewHolder {
		TextView titleTextView;
		TextView nameTextView;
		TextView replyNumTextView;
		TextView contentTextView;
		ImageView picSole;
		AlbumLayout picMulti;
		View cardView;
		ViewHolder(View view) {
			this.titleTextView = (TextView) view.findViewById(R.id.community_postitem_title);
			this.nameTextView = (TextView) view.findViewById(R.id.community_postitem_name);

			this.replyNumTextView = (TextView) view.findViewById(R.id.community_postitem_replynum);
			this.contentTextView = (TextView) view.findViewById(R.id.community_postitem_content);
			this.picSole = (ImageView) view.findViewById(R.id.recommend_sole_pic);
			this.picMulti = (AlbumLayout) view.findViewById(R.id.recommend_multi_pic);
			this.cardView = view.findViewById(R.id.community_card_side);
			//picSole占满宽度
			ViewGroup.LayoutParams para = picSole.getLayoutParams();
			para.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The starting height is half the device width, for example 540 on a 1080-pixel
			// screen; a single-picture load later overwrites both width and height.
			para.height = (int) (GlobalInfo.getInstance((Activity) mContext).deviceWidth / 2);
			picSole.setLayoutParams(para);
		}
	}
	
}
