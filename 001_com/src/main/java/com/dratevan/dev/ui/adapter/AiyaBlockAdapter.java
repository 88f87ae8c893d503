/*
 * Shows a list of AiyaBlock entries as a grid, with each list row holding up to three blocks side
 * by side. getCount turns the block count into a row count. getView maps row position p to block
 * indices 3p, 3p+1 and 3p+2 and fills whichever of the three cells exist. Each cell shows a name,
 * a subtitle or a new-post count, and an icon loaded through Universal Image Loader. A tap on a
 * cell either hands the block's URL to UrlHelper or opens CommunityBoardActivity for that block.
 * The context passed in must be a BaseActivity, because the constructor casts it to one.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.persistence.bean.AiyaBlock;
import com.dratevan.dev.ui.activity.CommunityBoardActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AiyaBlockAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<AiyaBlock> mList;
    private DisplayImageOptions mOption;
    private final int tabHeightDp = 35;
    /**
     * The number of blocks per row, used both for counting rows and for working out block indices.
     */
    private final int COLUMN = 3;
    /**
     * Pixel height given to every cell, read once from a dimension resource and truncated to an
     * int.
     */
    private int itemHeight;

    /**
     * The casts to Activity and BaseActivity throw ClassCastException for any other context.
     */
    public AiyaBlockAdapter(Context context, List<AiyaBlock> data) {
        mList = data;
        mContext = context;
        mInflater = ((Activity) context).getLayoutInflater();
        mOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

        Rect rect = new Rect();
        final Window window = ((BaseActivity) context).getWindow();
        window.findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
        GlobalInfo.getInstance((Activity) context);
        itemHeight = (int)((BaseActivity)context).getResources().getDimension(R.dimen.aiya_main_height);
    }

    /**
     * Returns the same list the adapter reads from, so changes made through it appear only after
     * the adapter is told its data changed.
     */
    public List<AiyaBlock> getData(){
        return mList;
    }

    @Override
    public int getCount() {
        // Rounds up: 7 blocks give 7/3 = 2 full rows, and the remainder 1 adds a third row. A null
        // or empty list gives 0.
        int count = 0;
        if (mList != null) {
            count = mList.size() / COLUMN;
            if (mList.size() % COLUMN != 0)
                count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to three blocks, so no single item is returned; callers reach the blocks
        // through getData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up and cell heights are fixed only when a row is first inflated.
        // Recycled rows reuse the cached ViewHolder from the tag and keep those heights.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_blcok, null);
            holder = new ViewHolder();
            holder.layout_0 = (LinearLayout) convertView.findViewById(R.id.community_board_0);
            holder.layout_1 = (LinearLayout) convertView.findViewById(R.id.community_board_1);
            holder.layout_2 = (LinearLayout) convertView.findViewById(R.id.community_board_2);
            holder.iconImageView_0 = (ImageView) convertView.findViewById(R.id.community_blockitem_icon_0);
            holder.iconImageView_1 = (ImageView) convertView.findViewById(R.id.community_blockitem_icon_1);
            holder.iconImageView_2 = (ImageView) convertView.findViewById(R.id.community_blockitem_icon_2);
            holder.titleTextView_0 = (TextView) convertView.findViewById(R.id.community_blockitem_title_0);
            holder.titleTextView_1 = (TextView) convertView.findViewById(R.id.community_blockitem_title_1);
            holder.titleTextView_2 = (TextView) convertView.findViewById(R.id.community_blockitem_title_2);
            holder.countTextView_0 = (TextView) convertView.findViewById(R.id.commmunity_blockitem_count_0);
            holder.countTextView_1 = (TextView) convertView.findViewById(R.id.commmunity_blockitem_count_1);
            holder.countTextView_2 = (TextView) convertView.findViewById(R.id.commmunity_blockitem_count_2);
            // The casts need each cell's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout_0.getLayoutParams();
            params.height = itemHeight;
            holder.layout_0.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) holder.layout_1.getLayoutParams();
            params.height = itemHeight;
            holder.layout_1.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) holder.layout_2.getLayoutParams();
            params.height = itemHeight;
            holder.layout_2.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first cell always has a block, because getCount rounds up and so 3p is always below
        // the list size.
        final AiyaBlock block_0 = mList.get(position * COLUMN);
        // A non-empty subtitle replaces the count line. Without one, the line shows a fixed label
        // followed by the block's new-post count.
        if (StringUtil.isNotNull(block_0.getSub_title())) {
            holder.countTextView_0.setText(block_0.getSub_title());
            holder.titleTextView_0.setText(block_0.getName());
        } else {
            holder.countTextView_0.setText("今日：" + block_0.getNew_post_count());
            holder.titleTextView_0.setText(block_0.getName());
        }
        // The icon URL is plain http, made from the host and the path joined by a slash.
        String uri = "http://" + block_0.getHead_pic_host() + "/" + block_0.getHead_pic_path();
        ImageLoader.getInstance().displayImage(uri, holder.iconImageView_0, mOption);

        // The listener is set again on every bind, so a recycled row opens the block it now shows.
        // It captures the final block and position from this call.
        holder.layout_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A block with a URL goes through UrlHelper. Otherwise CommunityBoardActivity gets
                // the block id, the block's flat list index as "cindex", and the value "block"
                // under "click".
                if (StringUtil.isNotNull(block_0.getUrl())) {
                    UrlHelper urlHelper = new UrlHelper();
                    urlHelper.jumpActivity(block_0.getUrl(), mContext);
                } else {
                    Intent intent = new Intent(mContext, CommunityBoardActivity.class);
                    intent.putExtra("BlockId", block_0.getId());
                    intent.putExtra("cindex", position * COLUMN);
                    intent.putExtra("click", "block");
                    mContext.startActivity(intent);
                }
            }
        });

        // Both extra cells are made visible again first, because a recycled row may have hidden
        // them for a shorter last row. Example: with 7 blocks, row 2 has index 6 but not 7, so
        // this branch is skipped.
        if (mList.size() > position * COLUMN + 1) {
            holder.layout_1.setVisibility(View.VISIBLE);
            holder.layout_2.setVisibility(View.VISIBLE);
            final AiyaBlock block_1 = mList.get(position * COLUMN + 1);
            if (StringUtil.isNotNull(block_1.getSub_title())) {
                holder.countTextView_1.setText(block_1.getSub_title());
                holder.titleTextView_1.setText(block_1.getName());
            } else {
                holder.countTextView_1.setText("今日：" + block_1.getNew_post_count());
                holder.titleTextView_1.setText(block_1.getName());
            }
            uri = "http://" + block_1.getHead_pic_host() + "/" + block_1.getHead_pic_path();
            ImageLoader.getInstance().displayImage(uri, holder.iconImageView_1, mOption);

            holder.layout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotNull(block_1.getUrl())) {
                        UrlHelper urlHelper = new UrlHelper();
                        urlHelper.jumpActivity(block_1.getUrl(), mContext);
                    } else {
                        Intent intent = new Intent(mContext, CommunityBoardActivity.class);
                        intent.putExtra("BlockId", block_1.getId());
                        intent.putExtra("cindex", position * COLUMN + 1);
                        intent.putExtra("click", "block");
                        mContext.startActivity(intent);
                    }
                }
            });

            // With 8 blocks, row 2 has indices 6 and 7 but not 8, so only the third cell is
            // hidden.
            if (mList.size() > position * COLUMN + 2) {
                final AiyaBlock block_2 = mList.get(position * COLUMN + 2);
                if (StringUtil.isNotNull(block_2.getSub_title())) {
                    holder.countTextView_2.setText(block_2.getSub_title());
                    holder.titleTextView_2.setText(block_2.getName());
                } else {
                    holder.countTextView_2.setText("今日：" + block_2.getNew_post_count());
                    holder.titleTextView_2.setText(block_2.getName());
                }
                uri = "http://" + block_2.getHead_pic_host() + "/" + block_2.getHead_pic_path();
                ImageLoader.getInstance().displayImage(uri, holder.iconImageView_2, mOption);

                holder.layout_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isNotNull(block_2.getUrl())) {
                            UrlHelper urlHelper = new UrlHelper();
                            urlHelper.jumpActivity(block_2.getUrl(), mContext);
                        } else {
                            Intent intent = new Intent(mContext, CommunityBoardActivity.class);
                            intent.putExtra("BlockId", block_2.getId());
                            intent.putExtra("cindex", position * COLUMN + 2);
                            intent.putExtra("click", "block");
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                // INVISIBLE, unlike GONE, still takes up layout space, so the cells that remain
                // keep their column positions.
                holder.layout_2.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.layout_1.setVisibility(View.INVISIBLE);
            holder.layout_2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the twelve view lookups for one row so getView can reuse them through the row's tag
     * instead of calling findViewById each time.
     */
    private class ViewHolder {
        private LinearLayout layout_0;
        private LinearLayout layout_1;
        private LinearLayout layout_2;
        private ImageView iconImageView_0;
        private ImageView iconImageView_1;
        private ImageView iconImageView_2;
        private TextView titleTextView_0;
        private TextView titleTextView_1;
        private TextView titleTextView_2;
        private TextView countTextView_0;
        private TextView countTextView_1;
        private TextView countTextView_2;
    }
}
