/*
 * Feeds a banner RecyclerView with full-size image views over an item count of Integer.MAX_VALUE,
 * so scrolling seems endless. onBindViewHolder maps each adapter position back into the URL list
 * by modulo, loads the image through LovenoteImageLoader and wires a click that reports the
 * wrapped index to the listener; update swaps list and listener, then rebinds.
 */
package com.dratevan.dev.ui.widget.banner;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader;

import java.util.List;

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {

    private Context                                context;
    private List<String>                           urlList;
    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    public NormalRecyclerAdapter(Context context, List<String> urlList, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * Keeps the given list reference; notifyDataSetChanged then rebinds visible holders against
     * it.
     */
    public void update(List<String> urlList, RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
        notifyDataSetChanged();
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code without a parent, so NormalHolder supplies MATCH_PARENT layout params.
        AppCompatImageView bannerImage = new AppCompatImageView(context);
        return new NormalHolder(bannerImage);
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {


        // A null or empty list leaves the holder unbound, which also avoids a modulo by zero.
        if (null == urlList || urlList.isEmpty()) {
            return;
        }

        // The item count is effectively infinite, so positions wrap around the list
        final String imageUrl = urlList.get(position % urlList.size());
        AppCompatImageView bannerImage = (AppCompatImageView) holder.itemView;

        LovenoteImageLoader.displayImage(holder.itemView.getContext(), imageUrl, bannerImage);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked again at click time because update may have replaced it
                // since binding; position 7 with 3 URLs reports index 1.
                if (onBannerItemClickListener != null && urlList != null && !urlList.isEmpty())
                    onBannerItemClickListener.onItemClick(position % urlList.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        AppCompatImageView bannerItem;

        NormalHolder(View itemView) {
            super(itemView);
            bannerItem = (AppCompatImageView) itemView;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(layoutParams);
            // FIT_XY stretches each image to fill the banner, ignoring its aspect ratio.
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
