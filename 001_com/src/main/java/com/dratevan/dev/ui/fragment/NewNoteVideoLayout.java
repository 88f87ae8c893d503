/*
 * Shows the thumbnail of the video attached to a note being written in NewNoteActivity, and lets
 * the user preview or remove it. initView asks the host activity for the thumbnail path, turns it
 * into a local-storage URI and loads it with Universal Image Loader. The play overlay is hidden
 * while the image loads and shown once the bitmap arrives. A tap on the thumbnail opens
 * VideoPreviewActivity with the host's video object. A tap on delete clears the video in the host
 * and hides this fragment.
 */
package com.dratevan.dev.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.NewNoteActivity;
import com.dratevan.dev.ui.activity.VideoPreviewActivity;
import com.dratevan.dev.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Video视频Fragment
 *
 */

public class NewNoteVideoLayout extends Fragment implements View.OnClickListener {

	/**
	 * Kept as a field so the image-loading listener can toggle it after initView has returned.
	 */
	private ImageView mPlayImageView;
	/**
	 * Host activity captured in initView; the thumbnail lookup, preview and delete all go through
	 * it.
	 */
	private NewNoteActivity mNewNoteActivity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View pView = inflater.inflate(R.layout.newnote_video_layout, container, false);

		initView(pView);
		return pView;
	}

	private void initView(View pView) {
		ImageView pThumbImageView = (ImageView) pView.findViewById(R.id.newnote_video_thumb);
		mPlayImageView = (ImageView) pView.findViewById(R.id.newnote_video_play);

		if (getActivity() instanceof NewNoteActivity) {
			mNewNoteActivity = (NewNoteActivity) getActivity();
		}
        /*获取视频缩略图*/
		String pThumbUrl = mNewNoteActivity.getVideoThumb();
		// Converts the stored thumbnail path into a URI form the image loader can read from
		// storage.
		String pUrl = ImageLoaderUtil.getSdcardUri(pThumbUrl);
		// Keeps the decoded thumbnail in the memory cache only; nothing is written to the disk
		// cache.
		DisplayImageOptions pOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(true).build();
		//设置视频缩略图
		ImageLoader.getInstance().displayImage(pUrl, pThumbImageView, pOptions, new SimpleImageLoadingListener() {
			// The overlay is shown again only in onLoadingComplete, so if loading fails or is
			// cancelled the play icon stays hidden.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mPlayImageView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mPlayImageView.setVisibility(View.VISIBLE);
			}
		});

		pThumbImageView.setOnClickListener(this);
		pView.findViewById(R.id.create_video_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.newnote_video_thumb:

				Intent pVideoPlayerIntent = new Intent(mNewNoteActivity, VideoPreviewActivity.class);
				// The host's video object travels under the "obj" extra.
				pVideoPlayerIntent.putExtra("obj", mNewNoteActivity.getVideoObj());
				startActivity(pVideoPlayerIntent);
				break;
			case R.id.create_video_delete:
				deleteVoice();
				break;
		}

	}

	/**
	 * Clears the video path in the host, sets the host's note resource to 1, then hides this
	 * fragment.
	 */
	private void deleteVoice() {

		mNewNoteActivity.deleteVideoPath();
		mNewNoteActivity.setNoteResource(1);
		mNewNoteActivity.hideFragment();

	}
}
