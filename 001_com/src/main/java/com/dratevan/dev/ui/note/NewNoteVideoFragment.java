/*
 * Shows the video attached to the note being written in NewNoteActivity. The thumbnail path comes
 * from the activity, Glide loads it, and the play icon appears once the image is ready. Tapping
 * the thumbnail previews the activity's video path. The delete control tells the activity to
 * switch its resource type and show its default fragment. Both clicks use the activity reference
 * saved while the view is built, so the host is expected to be a NewNoteActivity.
 */
package com.dratevan.dev.ui.note;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;
import com.dratevan.dev.util.ImageLoaderUtil;

public class NewNoteVideoFragment extends BaseFragment implements View.OnClickListener {

    private ImageView playIcon;
    private NewNoteActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newnote_video_layout, container, false);
        setupThumbnail(view);
        return view;
    }

    /**
     * The thumbnail path goes through ImageLoaderUtil.getSdcardUri before loading, while a tap
     * previews getVideoPath unchanged.
     */
    private void setupThumbnail(View containerView) {
        ImageView videoThumbView = (ImageView) containerView.findViewById(R.id.newnote_video_thumb);
        playIcon = (ImageView) containerView.findViewById(R.id.newnote_video_play);
        if (getActivity() instanceof NewNoteActivity) {
            activity = (NewNoteActivity) getActivity();
        }
        String videoThumbPath = ImageLoaderUtil.getSdcardUri(activity.getVideoThumb());
        // Kept hidden until onResourceReady, so a failed load leaves only the bare thumbnail.
        playIcon.setVisibility(View.GONE);
        Glide.with(getCompatActivity())
                .load(videoThumbPath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false lets Glide continue its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        playIcon.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(videoThumbView);
        videoThumbView.setOnClickListener(this);
        containerView.findViewById(R.id.create_video_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newnote_video_thumb:
                // The video path is read at tap time, so it reflects the activity's current video.
                String videoPath = activity.getVideoPath();
                VideoPreviewArguments arguments = new VideoPreviewArguments(videoPath, false);
                Intent playIntent = VideoPreviewActivity.buildIntent(activity, arguments);
                startActivity(playIntent);
                break;
            case R.id.create_video_delete:
                removeVideo();
                break;
        }
    }

    private void removeVideo() {
        // Set before showDefaultFragment, so that call sees the new resource type.
        activity.setResourceType(1);
        activity.showDefaultFragment();
    }

    @Override
    public void setupImmersionBar() {

    }
}
