/*
 * RecyclerView adapter that shows StoryItem entries, each with two avatars, a username, a
 * withdrawn amount and content text. onCreateViewHolder and onBindViewHolder delegate to
 * createStoryHolder and bindStoryItem, which work only with StoryViewHolder, the sole holder type.
 * Tapping a row sends a tracking event and opens AiyaPostActivity for that item's post.
 */
package com.dratevan.dev.ui.check.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments;
import com.dratevan.dev.ui.check.model.StoryItem;
import com.dratevan.dev.ui.common.ActivityLauncher;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter {

    /**
     * Used for image loading and for launching the post activity; inflation uses the parent's
     * context instead.
     */
    private Context context;
    /**
     * Stored as given, not copied; a null list counts as zero items, and later changes to it only
     * show after the adapter is notified.
     */
    private List<StoryItem> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createStoryHolder creates a StoryViewHolder whatever the
        // viewType.
        bindStoryItem((StoryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createStoryHolder(parent, viewType);
    }

    public StoryAdapter(Context context, List<StoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    public StoryViewHolder createStoryHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item layout's params, while
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ln_check_finished_story_item, parent, false);
        return new StoryViewHolder(itemView);
    }

    public void bindStoryItem(@NonNull StoryViewHolder holder, int position) {
        // RecyclerView only binds positions below getItemCount, so the list is non-null whenever
        // this runs.
        StoryItem item = items.get(position);

        ImageLoader.load(context,
                1,
                item.getBoyAvatarUrl(),
                holder.boyAvatar);
        ImageLoader.load(context,
                2,
                item.getGirlAvatarUrl(),
                holder.girlAvatar);

        // For example, username "abc" shows as "(abc)", and money 20 shows as "已成功提现20元".
        holder.usernameView.setText(String.format("(%s)", item.getUsername()));
        holder.moneyView.setText(String.format("已成功提现%s元",item.getMoney()));
        holder.contentView.setText(item.getContent());

        // The listener is replaced on every bind, so a recycled row opens the post of the item it
        // now shows.
        holder.itemView.setOnClickListener(view -> onStoryClicked(item, view));
    }

    private void onStoryClicked(StoryItem item, View view) {
        // The tracking event is sent before the activity starts.
        EventTracker.INSTANCE.track("6_challenge_story_clicked");
        ActivityLauncher.start(context,
                AiyaPostActivity.class,
                new AiyaPostArguments(item.getPostId(), -1, "none"));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up the five child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class StoryViewHolder extends RecyclerView.ViewHolder {

        ImageView boyAvatar;
        ImageView girlAvatar;
        TextView usernameView;
        TextView moneyView;
        TextView contentView;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);

            boyAvatar = itemView.findViewById(R.id.ln_check_finished_story_item_boy_iv);
            girlAvatar = itemView.findViewById(R.id.ln_check_finished_story_item_girl_iv);
            usernameView = itemView.findViewById(R.id.ln_check_finished_story_item_username_tv);
            moneyView = itemView.findViewById(R.id.ln_check_finished_story_item_money_tv);
            contentView = itemView.findViewById(R.id.ln_check_finished_story_item_content_tv);
        }
    }
}
