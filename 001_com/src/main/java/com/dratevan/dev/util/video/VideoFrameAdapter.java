/*
 * Shows extracted video frames as equally wide image cells in the trim screen's horizontal strip.
 * The activity's handler calls addItemVideoFrameInfo as each frame arrives, and each append
 * notifies only the new last position. Glide loads each cell's image from the frame's path.
 */
package com.dratevan.dev.util.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dratevan.dev.R;

import java.util.ArrayList;
import java.util.List;

//视频编辑
public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.VideoFrameViewHolder> {

    private List<VideoFrameInfo> videoFrameList = new ArrayList<>();

    /**
     * Cell width in pixels, fixed at construction; the trim screen passes a tenth of its visible
     * strip width.
     */
    private int itemWidth;

    @NonNull
    @Override
    public VideoFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoFrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_thumb_item_layout, parent, false), itemWidth);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoFrameViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(videoFrameList.get(position).getPath())
                .into(holder.frameIV);
    }

    @Override
    public int getItemCount() {
        return videoFrameList.size();
    }


    VideoFrameAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    void addItemVideoFrameInfo(VideoFrameInfo videoFrameInfo) {
        videoFrameList.add(videoFrameInfo);
        notifyItemInserted(videoFrameList.size() - 1);
    }


    static class VideoFrameViewHolder extends RecyclerView.ViewHolder {

        ImageView frameIV;



        VideoFrameViewHolder(View itemView, int width) {
            super(itemView);
            frameIV = itemView.findViewById(R.id.video_frame_item_iv);

            // Forces the image to the cell width; the cast needs the item layout's image to sit in
            // a RelativeLayout.
            RelativeLayout.LayoutParams itemIvParams = (RelativeLayout.LayoutParams) frameIV.getLayoutParams();
            itemIvParams.width = width;
            frameIV.setLayoutParams(itemIvParams);
        }
    }
}
