/*
 * Lays out goods two to a row: row i shows goods 2i and 2i+1 in a left block and a right block.
 * getCount gives the number of rows by rounding the goods count up over COLUMN. getView fills or
 * hides each block, loads its image through the shared ImageLoader and sets a click that opens the
 * good's URL through ActivityFactory. setGoods and addGoods replace or extend the backing list and
 * then refresh, while clear empties the current list in place. The two constructors differ only in
 * whether a SetRefresh is supplied, and only a right-hand block's click flags it.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.activity.SetRefresh;
import com.dratevan.dev.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FindGoodsAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, but both constructors replace it with the caller's list; a null
     * argument leaves it null, and getCount then reports zero rows.
     */
    private List<DiscoverCategorysCallBack.Good> goods = new ArrayList<DiscoverCategorysCallBack.Good>();
    /**
     * Shows a loading placeholder, honours EXIF orientation, and caches images in memory and on
     * disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_pic_loading_image_3)
            .considerExifParams(true)
            .cacheInMemory(true).cacheOnDisk(true).build();
    private LayoutInflater inflater;
    /**
     * Goods per row. getCount reads this value, but getView uses the fixed pair 2i and 2i+1, so
     * the two agree only while it stays 2.
     */
    private static int COLUMN = 2;
    private Calendar mCalendar;
    private Context context;

    public List<DiscoverCategorysCallBack.Good> getGoods() {
        return goods;
    }

    public void setGoods(List<DiscoverCategorysCallBack.Good> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list object in place, which also empties a list the caller still holds. It
        // does not call notifyDataSetChanged, so the caller has to refresh afterwards.
        if (goods != null)
            goods.clear();
    }

    public FindGoodsAdapter(LayoutInflater inflater, Context context, List<DiscoverCategorysCallBack.Good> goods) {
        this.inflater = inflater;
        this.goods = goods;

        this.mCalendar = Calendar.getInstance();
        this.context = context;
    }

    SetRefresh setRefresh;

    public FindGoodsAdapter(LayoutInflater inflater,SetRefresh setRefresh, Context context, List<DiscoverCategorysCallBack.Good> goods) {
        this.inflater = inflater;
        this.goods = goods;
        this.setRefresh = setRefresh;

        this.mCalendar = Calendar.getInstance();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (goods == null) {
            return 0;
        } else {
            // Rounds up: 5 goods give 5 / 2 = 2 full rows plus 1 for the leftover, so 3 rows; 4
            // goods give exactly 2.
            return goods.size() / COLUMN + (goods.size() % (COLUMN) == 0 ? 0 : 1);
        }
    }

    @Override
    public DiscoverCategorysCallBack.Good getItem(int i) {
        return goods.get(i);
    }

    public void addGoods(List<DiscoverCategorysCallBack.Good> goods) {
        // Appends to the current list object, so the list must be non-null at this point; the new
        // goods appear after the refresh call.
        this.goods.addAll(goods);
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The holder of the row getView is binding; the loading listeners use the view they are given,
     * since this field moves on to other rows.
     */
    ViewHolder holder;

    private static class ViewHolder {
        ImageView image_0, image_1;
        TextView description_0, description_1, price_0, price_1, unit_0, unit_1, saleCount_0, saleCount_1;
        LinearLayout block_0, block_1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // For row 2 with 5 goods, good_0 is goods[4] and good_1 is null because index 5 is past
        // the end, so the right block is hidden further down.
        final DiscoverCategorysCallBack.Good good_0 = (i * 2) < goods.size() ? goods.get(i * 2) : null;
        final DiscoverCategorysCallBack.Good good_1 = (i * 2 + 1) < goods.size() ? goods.get(i * 2 + 1) : null;


        if (view == null) {
            // A holder is created once per inflated row and kept in the view's tag, so recycled
            // rows skip the findViewById lookups.
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.find_item_good, viewGroup, false);
            holder.block_0 = (LinearLayout) view.findViewById(R.id.block_0);
            holder.image_0 = (ImageView) view.findViewById(R.id.image_0);
            holder.description_0 = (TextView) view.findViewById(R.id.description_0);
            holder.price_0 = (TextView) view.findViewById(R.id.price_0);
            holder.unit_0 = (TextView) view.findViewById(R.id.unit_0);
            holder.saleCount_0 = (TextView) view.findViewById(R.id.sale_count_0);

            holder.block_1 = (LinearLayout) view.findViewById(R.id.block_1);
            holder.image_1 = (ImageView) view.findViewById(R.id.image_1);
            holder.description_1 = (TextView) view.findViewById(R.id.description_1);
            holder.price_1 = (TextView) view.findViewById(R.id.price_1);
            holder.unit_1 = (TextView) view.findViewById(R.id.unit_1);
            holder.saleCount_1 = (TextView) view.findViewById(R.id.sale_count_1);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (good_0 != null) {
            holder.block_0.setVisibility(View.VISIBLE);
            // With an image, the listener sets FIT_XY both when loading starts and when it
            // completes, using the view passed to the callback rather than the shared holder
            // field.
            if (StringUtil.isNotNull(good_0.getImage()))
                ImageLoader.getInstance().displayImage(good_0.getImage(), holder.image_0, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            else {
                // Without an image, any load still pending on this recycled ImageView is cancelled
                // and its picture cleared, so an earlier row's image cannot appear here.
                ImageLoader.getInstance().cancelDisplayTask(holder.image_0);
                holder.image_0.setImageDrawable(null);
            }

            // Every text field is set on both branches, so no text from a recycled row is left
            // behind.
            if (StringUtil.isNotNull(good_0.getDesc()))
                holder.description_0.setText(good_0.getDesc());
            else
                holder.description_0.setText("");

            if (StringUtil.isNotNull(good_0.getPrice())) {
                // Prefixing "" turns the price into text whatever its type.
                String price = "" + good_0.getPrice();
                holder.price_0.setText(price);
            } else {
                holder.price_0.setText("");
            }

            if (StringUtil.isNotNull(good_0.getUnit())) {
                // A unit such as "kg" is shown as "/kg", right after the price.
                String unit = "/" + good_0.getUnit();
                holder.unit_0.setText(unit);
            } else {
                holder.unit_0.setText("");
            }

            // The sale count is always shown, followed by a fixed suffix, with no emptiness check
            // like the fields above.
            String saleCount = good_0.getSalecount() + "人付款";
            holder.saleCount_0.setText(saleCount);

            // Without a URL the listener is cleared, so a recycled block does not go on opening
            // another good's page.
            if (StringUtil.isNotNull(good_0.getUrl())) {
                holder.block_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the right block, the left block's click does not touch
                        // setRefresh.
                        ActivityFactory.goDiDiWebview(context, good_0.getUrl());
                    }
                });
            } else {
                holder.block_0.setOnClickListener(null);
            }

        } else {
            // INVISIBLE instead of GONE keeps the empty slot's space in the row layout when a row
            // has no good for it.
            holder.block_0.setVisibility(View.INVISIBLE);
        }

        if (good_1 != null) {
            holder.block_1.setVisibility(View.VISIBLE);
            if (StringUtil.isNotNull(good_1.getImage())) {
                ImageLoader.getInstance().displayImage(good_1.getImage(), holder.image_1, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.image_1);
                holder.image_1.setImageDrawable(null);
            }

            if (StringUtil.isNotNull(good_1.getDesc()))
                holder.description_1.setText(good_1.getDesc());
            else
                holder.description_1.setText("");

            if (StringUtil.isNotNull(good_1.getPrice())) {
                String price = "" + good_1.getPrice();
                holder.price_1.setText(price);
            } else {
                holder.price_1.setText("");
            }

            if (StringUtil.isNotNull(good_1.getUnit())) {
                String unit = "/" + good_1.getUnit();
                holder.unit_1.setText(unit);
            } else {
                holder.unit_1.setText("");
            }

            String saleCount = good_1.getSalecount() + "人付款";
            holder.saleCount_1.setText(saleCount);

            if (StringUtil.isNotNull(good_1.getUrl())) {
                holder.block_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(setRefresh!=null){
                            // When a SetRefresh was supplied, it is flagged with true before the
                            // webview opens.
                            setRefresh.setRefresh(true);
                        }
                        ActivityFactory.goDiDiWebview(context, good_1.getUrl());
                    }
                });
            } else {
                holder.block_1.setOnClickListener(null);
            }

        } else {
            holder.block_1.setVisibility(View.INVISIBLE);
        }

        return view;
    }

}
