/*
 * Binds a list of AiyaPost objects to list rows in two layouts. A post with a user gets the full
 * card: title, summary, reply count, time, tags, author name and colour, avatar, and no image, one
 * image or an album. A post without a user gets the header layout, which shows only its title.
 * notifyDataSetChanged runs DataUtil.checkPostLook over the list before refreshing, and the look
 * flag it maintains decides whether a card's text is drawn grey. Each row keeps its holder in a
 * view tag keyed by its layout id, so a recycled view that was built for the other layout is
 * inflated again.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.bean.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaUserAvatarKt;
import com.dratevan.dev.ui.dating.AlbumLayout;
import com.dratevan.dev.ui.view.PatchedTextView;
import com.dratevan.dev.ui.view.TagLinearLayout;
import com.dratevan.dev.util.DataUtil;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * A single adapter serves both the card rows and the header rows; getView picks the layout per
 * post from whether getUser() is null.
 */
public class AiyaBlockPostAdapter extends BaseAdapter {
    /**
     * 用来显示其中的样式
     */
    private int mOrderId;
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<AiyaPost> mPosts;
    /**
     * Side length in pixels used for the single-image view, fixed in the constructor to a third of
     * the device width.
     */
    private int loadWidth;
    /**
     * Height computed from the most recently loaded single image. It is one field shared by all
     * rows and stays 0 until the first image finishes loading.
     */
    private int loadHeight;
    /**
     * One set of options, caching in memory and on disk, shared by the single image, the album
     * adapter and the avatar loads.
     */
    final DisplayImageOptions mOption;



    public void setOrderId(int id) {
        mOrderId = id;
    }

    public AiyaBlockPostAdapter(Context context, ArrayList<AiyaPost> posts) {
        mContext = context;
        mPosts = posts;
        mInflater = LayoutInflater.from(context);
        mOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        //取手机屏幕宽度的三分之一
        loadWidth = (int) GlobalInfo.getInstance((Activity) mContext).deviceWidth / 3;
    }

    @Override
    public void notifyDataSetChanged() {
        // The flags are refreshed before the base class notifies observers, so the rows drawn
        // after the refresh read the updated isLook values.
        DataUtil.checkPostLook(mPosts);
        super.notifyDataSetChanged();
    }

    public void setContent(ArrayList<AiyaPost> posts) {
        mPosts = posts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows. getItem and getView do not check for null, but the list only
        // asks for positions below this count.
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setContent swaps in a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AiyaPost Post = mPosts.get(position);
        if (Post.getUser() != null) {
            ViewHolder holder;
            // The holder is stored under the layout id as the key. A view inflated from the header
            // layout carries no tag under this key and is replaced, not rebound.
            if (convertView == null || convertView.getTag(R.layout.listitem_post) == null) {
                convertView = mInflater.inflate(R.layout.listitem_post, null);
                holder = new ViewHolder(convertView);
                if(mOrderId == 4){
                    // Both branches pass 11, so every card holder gets the same tag setup whatever
                    // mOrderId is.
                    holder.tagLayout.disableTags(11);
                }else{
                    holder.tagLayout.disableTags(11);
                }
                convertView.setTag(R.layout.listitem_post, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.listitem_post);
            }
            // 设置文章的标题
            holder.titleTextView.setText(StringUtil.getSpannString(Post.getTitle(), mContext));
            // 设置文章的摘要
            holder.contentTextView.setText(StringUtil.getSpannString(Post.getSummary(), mContext));
            // 已看过的文章显示为灰色
            if (Post.isLook()) {
                // Both colour branches must set every text view, because a reused holder still has
                // the colours of the post it showed before.
                holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.feed_text_time));
                holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.feed_text_time));
            }else{
                holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.font_content));
                holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.aiya_board_intro_subtitle));
            }
            //设置回复数
            holder.replyNumTextView.setText(Post.getComments_count() + "");
            //设置发帖的时间
            long timeStamp = Post.getCreate_timestamp();
            MyLog.d("PostTime:" + DateProcess.getAiyaDateFromMilliseconds(timeStamp));
            holder.timeTextView.setText(DateProcess.getAiyaDateFromMilliseconds(timeStamp));
            holder.tagLayout.setAiyaPost(Post);
            // getUser() is already known to be non-null inside this branch.
            if (Post.getUser() != null) {
                DataUtil.setAiyaName(Post.getUser(), holder.nameTextView);
            }
            // resource_type 0 means no picture and 1 means one picture. Any other value falls
            // through to the album branch, which reads getResource().getImages().
            if (Post.getResource_type() == 0) {
                holder.picSole.setVisibility(View.GONE);
                holder.picMulti.setVisibility(View.GONE);
            } else if (Post.getResource_type() == 1) {
                //单图模式
                holder.picMulti.setVisibility(View.GONE);
                holder.picSole.setVisibility(View.VISIBLE);
                // The URL is built from the resource host and path and then converted to a
                // thumbnail path with the size argument 500.
                final String imageUrl = ImageUtils.getThumbnailImagePath(
                        NoteImagesAdapter.getImageUri(
                                Post.getResource().getHost(),
                                Post.getResource().getPath()
                        ), 500);
                ImageLoader.getInstance().displayImage(
                        imageUrl,
                        holder.picSole, mOption, new SimpleImageLoadingListener() {
                            // Until the bitmap arrives, the view is a loadWidth square showing a
                            // placeholder drawable.
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                //设置当前图片的布局参数
                                ViewGroup.LayoutParams params = holder.picSole.getLayoutParams();
                                params.width = loadWidth;
                                params.height = loadWidth;
                                holder.picSole.setLayoutParams(params);
                                //设置图片默认的为空背景
                                holder.picSole.setImageResource(R.drawable.community_banner_normal);
                                holder.picSole.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                //这里得做图片的复用
                                if(StringUtil.isNotNull(imageUrl)){
                                    //需要复用,并且,没有进行cache过
                                    if (!ImageCache.getInstance().isExist(imageUrl)) {
                                        if(loadedImage != null){
                                            ImageCache.getInstance().put(imageUrl, loadedImage);
                                        }
                                    }
                                }
                                //按图片宽高比计算显示高度
                                if(loadedImage != null){
                                    // The height follows the image's aspect ratio at the fixed
                                    // width. With loadWidth 360 and an 800×600 bitmap, the ratio
                                    // is 0.75, which gives 270.
                                    int tempHeight = (int) (loadWidth * ((float) loadedImage.getHeight() / loadedImage.getWidth()));
                                    loadHeight = tempHeight;
                                }
                                ViewGroup.LayoutParams params = holder.picSole.getLayoutParams();
                                params.width = loadWidth;
                                //这里得避免覆盖掉默认的高度
                                params.height = loadHeight == 0 ? params.height : loadHeight;
                                holder.picSole.setLayoutParams(params);
                                // The bitmap shown is the one read back from ImageCache for this
                                // URL, not loadedImage directly.
                                holder.picSole.setImageBitmap(ImageCache.getInstance().get(imageUrl));
                                holder.picSole.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

            } else {
                //多图片模式
                holder.picSole.setVisibility(View.GONE);
                holder.picMulti.setVisibility(View.VISIBLE);
                // Each bind creates a new album adapter from the post's image list and the shared
                // options.
                holder.picMulti.setAlbumAdapter(new AiyaRecommendAlbumAdapter(
                        mContext,
                        Post.getResource().getImages(),
                        mOption
                ));
            }
            // When there is no avatar URI, the avatar shows a default drawable chosen by DataUtil
            // from the user.
            String sUri = AiyaUserAvatarKt.getAvatarUri(Post.getUser());
            if (sUri != null) {
                sUri = ImageUtils.getThumbnailImagePath(
                        sUri,
                        150
                );
                ImageLoader.getInstance().displayImage(sUri, holder.avatarImageview, mOption);
            } else {
                holder.avatarImageview.setImageResource(DataUtil.getDefaultResourceId(Post.getUser()));
            }

            // Gender 2 selects the girl colour. Every other value, including 0, selects the boy
            // colour.
            if (Post.getUser().getGender() == 2) {
                holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.topbar_girl));
            } else {
                holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.topbar_boy));
            }
            //布局完成后按标题高度调整卡片侧边的高度
            ViewTreeObserver observer = holder.titleTextView.getViewTreeObserver();
            // Each bind registers a new listener on the title's tree observer. The listener
            // removes itself on its first callback, so it runs once per bind.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = holder.cardView.getLayoutParams();
                    // The card side is drawn 7px shorter than the title. For example, a title
                    // 120px tall gives a side 113px tall. This runs once, after the next global
                    // layout, once the title has a measured height.
                    holder.titleTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    params.height = holder.titleTextView.getHeight() - 7;
                    holder.cardView.setLayoutParams(params);
                }
            });
        } else {
            // This branch handles posts whose getUser() is null; only the title is shown.
            TopPostViewHolder holder;
            if (convertView == null || convertView.getTag(R.layout.listitem_post_header) == null) {
                convertView = mInflater.inflate(R.layout.listitem_post_header, null);
                holder = new TopPostViewHolder(convertView);
                convertView.setTag(R.layout.listitem_post_header, holder);
            } else {
                holder = (TopPostViewHolder) convertView.getTag(R.layout.listitem_post_header);
            }
            holder.patchedTextView.setText(StringUtil.getSpannString(Post.getTitle(), mContext));
        }
        return convertView;
    }

    /**
     * Holds the card views that findViewById looked up when the row was inflated, so rebinding a
     * reused row needs no further lookups.
     */
    private final class ViewHolder {
        TextView titleTextView;
        TextView nameTextView;
        TextView replyNumTextView;
        TextView timeTextView;
        TagLinearLayout tagLayout;
        TextView contentTextView;
        ImageView avatarImageview;
        ImageView picSole;
        AlbumLayout picMulti;
        View cardView;//卡片侧边，高度随标题变化

        ViewHolder(View view) {
            titleTextView = (TextView) view.findViewById(R.id.community_postitem_title);
            nameTextView = (TextView) view.findViewById(R.id.community_postitem_name);
            replyNumTextView = (TextView) view.findViewById(R.id.community_postitem_replynum);
            timeTextView = (TextView) view.findViewById(R.id.community_postitem_time);
            tagLayout = (TagLinearLayout) view.findViewById(R.id.community_postitem_layout);
            contentTextView = (TextView) view.findViewById(R.id.community_postitem_content);
            avatarImageview = (ImageView) view.findViewById(R.id.community_postitem_avatar);
            picSole = (ImageView) view.findViewById(R.id.recommend_sole_pic);
            picMulti = (AlbumLayout) view.findViewById(R.id.recommend_multi_pic);
            cardView = (View) view.findViewById(R.id.community_card_side);
        }
    }

    /**
     * Holder for the header layout; its single text view shows the post title.
     */
    private final class TopPostViewHolder {
        PatchedTextView patchedTextView;

        TopPostViewHolder(View view) {
            patchedTextView = (PatchedTextView) view.findViewById(R.id.community_head_postheader_text);
        }
    }
}
