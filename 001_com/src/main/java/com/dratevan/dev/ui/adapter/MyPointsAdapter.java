/*
 * Displays AiyaCredit point summaries, one row per record, with each row's child views cached in a
 * ViewHolder kept in the tag. getView only picks or creates the holder. initView finds the views
 * once per inflated row, and setDate fills them on every bind. Each row shows total and monthly
 * points, a monthly breakdown by category, and a block's name with its head picture loaded from a
 * URL.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;
import com.dratevan.dev.persistence.bean.AiyaCredit;

import java.util.ArrayList;
import java.util.List;

public class MyPointsAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount works before setData is first called. setData stores the
     * given reference as it is.
     */
    private List<AiyaCredit> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyPointsAdapter(Context context){
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    public void setData(List<AiyaCredit> mList){
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder viewHolder;
        AiyaCredit aiyaCredit = mList.get(position);
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflated against the parent without attaching, so the parent's layout params apply
            // to the row.
            view = mLayoutInflater.inflate(R.layout.item_my_points_list_lv, parent, false);
            viewHolder.initView(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Every text and the image are set on each bind, so a recycled row carries nothing over
        // from its previous record.
        viewHolder.setDate(aiyaCredit);
        return view;
    }

    class ViewHolder {

        TextView textViewAll;
        TextView textViewMonth;
        TextView textViewPost;
        TextView textViewComment;
        TextView textViewHot;
        TextView textViewBest;
        TextView textViewTop;
        TextView textViewLover;
        ImageView imageViewBlockIc;
        TextView textViewBlockNmae;

        public void initView(View view){
            textViewAll = (TextView) view.findViewById(R.id.my_points_tatal_tv);
            textViewMonth = (TextView) view.findViewById(R.id.my_points_month_tv);
            textViewPost = (TextView) view.findViewById(R.id.my_points_tree_tv);
            textViewComment = (TextView) view.findViewById(R.id.my_points_bud_tv);
            textViewHot = (TextView) view.findViewById(R.id.my_points_fever_tv);
            textViewBest = (TextView) view.findViewById(R.id.my_points_essence_tv);
            textViewTop = (TextView) view.findViewById(R.id.my_points_top_tv);
            textViewLover = (TextView) view.findViewById(R.id.my_points_ta_tv);
            imageViewBlockIc = (ImageView) view.findViewById(R.id.my_points_block_ic_iv);
            textViewBlockNmae = (TextView) view.findViewById(R.id.my_points_block_name_tv);
        }

        /**
         * Each text is a fixed label followed by the matching credit field; for example, a monthly
         * credit of 12 shows as the monthly label followed by 12.
         */
        public void setDate(AiyaCredit aiyaCredit){
            textViewAll.setText("总积分："+ aiyaCredit.all_credit);
            textViewMonth.setText("本月积分："+ aiyaCredit.month_credit);
            textViewPost.setText("种树："+aiyaCredit.month_post_credit);
            textViewComment.setText("发芽："+aiyaCredit.month_comment_credit);
            textViewHot.setText("热门："+aiyaCredit.month_hot_credit);
            textViewBest.setText("精华："+aiyaCredit.month_best_credit);
            textViewTop.setText("置顶："+aiyaCredit.month_top_credit);
            textViewLover.setText("另一半："+aiyaCredit.month_lover_credit);
            textViewBlockNmae.setText(aiyaCredit.block.getName());
            // UrlHelper joins the block's picture host and path into one URL, which the image
            // loader then loads into the icon view.
            String headPic = UrlHelper.getImageUrl(aiyaCredit.block.getHead_pic_host(),aiyaCredit.block.getHead_pic_path());
            LovenoteImageLoader.loadImage(mContext, headPic, imageViewBlockIc).load();
        }
    }
}
