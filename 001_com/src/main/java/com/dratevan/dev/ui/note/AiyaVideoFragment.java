/*
 * Shows one video as a thumbnail inside a note. The video path comes from the fragment's arguments
 * under VIDEO_PATH_KEY, and Glide loads a thumbnail from that path into thumbView. The play icon
 * appears only after that load succeeds. Tapping the thumbnail opens VideoPreviewActivity for the
 * same path, and tapping the delete button shows a two-choice dialog through the fragment manager.
 * Views are bound once in onCreateView, and the click handler relies on that having run.
 */
package com.dratevan.dev.ui.note;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.video.VideoPreviewActivity;
import com.dratevan.dev.ui.video.VideoPreviewArguments;

public class AiyaVideoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments key read by getVideoPath. A caller must put the video path under it before the
     * view is created; otherwise no thumbnail loads and the thumbnail never gets a click listener.
     */
    public static final String VIDEO_PATH_KEY = "video_path_key";
    private ImageView thumbView;
    private ImageView playView;
    private ImageButton deleteButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.aiya_video_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        thumbView = (ImageView) rootView.findViewById(R.id.aiya_video_thumb);
        playView = (ImageView) rootView.findViewById(R.id.aiya_video_play);
        deleteButton = (ImageButton) rootView.findViewById(R.id.aiya_video_delete);
        // Set to hidden on every view creation, so an empty path or a failed load leaves the
        // thumbnail with no play icon.
        playView.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);
        String videoPath = getVideoPath();
        // With an empty or null path nothing is loaded and the thumbnail gets no click listener,
        // so only the delete button reacts.
        if (!TextUtils.isEmpty(videoPath)) {
            thumbView.setOnClickListener(this);
            Glide.with(getCompatActivity())
                    .load(videoPath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // Returning false lets Glide go on and notify the target as usual. The
                            // play icon stays hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Show the play icon only once the thumbnail has loaded
                            playView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(thumbView);
        }
    }

    private String getVideoPath() {
        Bundle arguments = getArguments();
        // Without arguments this yields an empty string, while a bundle that lacks the key yields
        // null. TextUtils.isEmpty treats both as no video.
        return arguments != null ? arguments.getString(VIDEO_PATH_KEY) : "";
    }

    @Override
    public void onClick(@org.jetbrains.annotations.NotNull View v) {
        switch (v.getId()) {
            case R.id.aiya_video_delete:
                TwoChoicesDialog.show(getFragmentManager(), "deleteVideo", "提示", "确认删除此视频吗？", "取消", "确认", true);
                break;
            case R.id.aiya_video_thumb:
                String videoPath = getVideoPath();
                // The path is read again at tap time. getActivity is null once the fragment is
                // detached, and buildIntent needs it as a context.
                if (!TextUtils.isEmpty(videoPath) && getActivity() != null) {
                    VideoPreviewArguments arguments = new VideoPreviewArguments(videoPath, false);
                    Intent intent = VideoPreviewActivity.buildIntent(getActivity(), arguments);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setupImmersionBar() {

    }
}
