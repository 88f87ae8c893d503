/*
 * Drives a single-choice grid of background images. Each FavSelectedImage in the shared list
 * carries its own selected flag. A tap on an unselected item marks it, clears every other item and
 * calls notifyDataSetChanged. The rebind of the selected item then reports its image string to the
 * listener. The listener fires on each bind of the selected row, so it can fire again on any
 * rebind or scroll, not just on taps.
 */
package com.dratevan.dev.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;

import java.util.List;

public class FavImageAdapter extends RecyclerView.Adapter<FavImageAdapter.ImageViewHolder> {

    private Context context;
    private List<FavSelectedImage> images;
    private OnImageSelectedListener listener;

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public FavImageAdapter(Context context,List<FavSelectedImage> images){
        this.context = context;
        this.images = images;
    }

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null matches no item by reference, so every item is deselected and the listener is
     * not called from the following bind.
     */
    public void clearSelection(){
        selectImage(null);
    }

    @NonNull
    public ImageViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.favorite_bg_fragment_item,viewGroup,false);
        return new ImageViewHolder(view);
    }
    public void bindHolder(@NonNull ImageViewHolder holder, int i){
        // A click listener is attached on every bind, so recycled views always act on the item now
        // at that position.
        FavSelectedImage image = images.get(i);
        ImageLoader.display(context,image.getImage(),holder.image);
        if(image.isSelected()){
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.fav_bg_select_icon);

            // Selection is reported from binding, not from the click, so a row that starts out
            // selected also notifies once it is bound.
            notifyImageSelected(image.getImage());
        }else{
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view->onItemClick(image,view));
    }

    private void onItemClick(FavSelectedImage image, View view){
        // Tapping the already selected image does nothing, so a selection cannot be toggled off by
        // a tap.
        if(!image.isSelected()){
            selectImage(image);
        }
    }


    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    private void selectImage(FavSelectedImage image) {
        // A null or empty list leaves everything as is and skips the refresh.
        if(images != null && images.size() > 0){
            for(FavSelectedImage item : images){
                // Items are compared by reference, so an equal but separate object would not be
                // selected.
                if(item == image){
                    item.setSelected(true);
                }else{
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void notifyImageSelected(String image) {
        if(listener != null){
            listener.onImageSelected(image);
        }
    }

    public interface OnImageSelectedListener{
        void onImageSelected(String image);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        ImageView selectIcon;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fav_bg_item_iv);
            selectIcon = itemView.findViewById(R.id.fav_bg_item_select_iv);
        }
    }
}
