/*
 * Fragment that previews the video attached to a new note inside NewNoteActivity. It loads the
 * thumbnail with Glide from the path the activity holds and shows the play icon only after the
 * image arrives. Tapping the thumbnail opens VideoPreviewActivity with the video path. Delete
 * clears the video from the activity and hides this fragment. All the state it reads and changes
 * lives on the host activity.
 */
package com.dratevan.dev.ui.note;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class NewNoteVideoLayout extends BaseFragment implements View.OnClickListener {

    private NewNoteActivity mNewNoteActivity;

    private ImageView mPlayImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.newnote_video_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        ImageView thumbImageView = (ImageView) rootView.findViewById(R.id.newnote_video_thumb);
        mPlayImageView = (ImageView) rootView.findViewById(R.id.newnote_video_play);
        // mNewNoteActivity stays null when the host is some other activity; every later use of it
        // assumes a NewNoteActivity host.
        if (getActivity() instanceof NewNoteActivity) {
            mNewNoteActivity = (NewNoteActivity) getActivity();
        }
        String uri = ImageLoaderUtil.getSdcardUri(mNewNoteActivity.getVideoThumb());
        // The play icon is shown only once the thumbnail has loaded
        mPlayImageView.setVisibility(View.GONE);
        Glide.with(getCompatActivity()).load(uri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure its usual way; the play icon stays
                // hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mPlayImageView.setVisibility(View.VISIBLE);
                // Also false, so Glide still sets the drawable into the thumbnail view after the
                // icon is shown.
                return false;
            }
        }).into(thumbImageView);
        thumbImageView.setOnClickListener(this);
        rootView.findViewById(R.id.create_video_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newnote_video_thumb:
                String videoPath = mNewNoteActivity.getVideoPath();
                VideoPreviewArguments arguments = new VideoPreviewArguments(videoPath);
                // The preview gets the full video path, not the thumbnail path used for the image
                // above.
                startActivity(VideoPreviewActivity.buildIntent(mNewNoteActivity, arguments));
                break;
            case R.id.create_video_delete:
                deleteVoice();
                break;
        }
    }

    /**
     * Clears the activity's video path, sets its note resource to 1 and then asks it to hide this
     * fragment, in that order.
     */
    private void deleteVoice() {
        mNewNoteActivity.deleteVideoPath();
        mNewNoteActivity.setNoteResource(1);
        mNewNoteActivity.hideFragment();
    }
}
