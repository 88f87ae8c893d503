/*
 * Renders replies as list rows, each with an avatar, a time, and either text or a downloaded voice
 * clip. getView resets each recycled row to the text state, then binds it by type. Type 1 sets
 * text. Type 2 downloads the audio with Ion and switches to the voice layout only if the row still
 * holds that URL when the download ends. Other types show a fixed notice. Tapping a voice row
 * hands the saved file to the shared AudioPlayer. The context must be an Activity, because the
 * download callback casts it.
 */
package com.dratevan.dev.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.AppData;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.type.AudioType;
import com.dratevan.dev.ui.adapter.modular.ReplyItem;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DateProcess;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.NoteAdapterUtil;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.audio.AudioPlayer;

import java.io.File;
import java.util.ArrayList;

public class ReplyAdapter extends BaseAdapter {
	Context context;
	ArrayList<ReplyItem> replyItems;
	private LayoutInflater mInflater;

	public ReplyAdapter(ArrayList<ReplyItem> items, Context context) {
		this.context = context;
		this.replyItems = items;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list reference and asks the list to redraw.
	 */
	public void setReplyItems(ArrayList<ReplyItem> replyItems) {
		this.replyItems = replyItems;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return replyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return replyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyItem item = replyItems.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reply_item, null);
			holder = new ViewHolder();
			holder.headView = (RoundedImageView) convertView.findViewById(R.id.reply_item_headview);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.reply_item_layout);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.reply_item_content);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.reply_item_time);
			holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.reply_voice_layout);
			holder.voiceBgImageView = (ImageView) convertView.findViewById(R.id.reply_voice_bg);
			holder.voiceIconImageView = (ImageView) convertView.findViewById(R.id.reply_voice_icon_item);
			holder.voiceTimeTextView = (TextView) convertView.findViewById(R.id.reply_voice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bitmap headBitmap;
		// Rows owned by the current user get the user's own avatar; every other owner gets the one
		// shared avatar for the other side.
		if(item.getOwner_user_id() == PrefereInfo.getInstance(context).getMe().getId()){
			headBitmap  = PrefereInfo.getInstance(context).getMeAvatarBitmap(context);
		}else{
			headBitmap = PrefereInfo.getInstance(context).getOtherAvatarBitmap(context);
		}
		holder.headView.setImageBitmap(headBitmap);
		// Resetting to the text state and clearing the URL tag keeps a recycled row from holding
		// an earlier voice clip, and makes any pending download for that clip stop matching this
		// row.
		holder.contentTextView.setVisibility(View.VISIBLE);
		holder.voiceLayout.setVisibility(View.GONE);
		holder.voiceLayout.setTag("");
		// 显示内容
		if (item.getType() == 1) {
			holder.contentTextView.setText(item.getContent());
		} // 显示音频类型
		else if (item.getType() == 2) {
			final AudioType audioType = item.getAudioType();
			holder.voiceTimeTextView.setText(audioType.getLength() + "\u201c");
			// The URL is built from the clip's host and path over HTTP and stored in the layout
			// tag as this row's current clip.
			final String url = "http://" + audioType.getHost() + "/" + audioType.getPath();
			holder.voiceLayout.setTag(url);
			String fileName = FileHelper.getNameWithoutSuffix(audioType.getPath());
			// The local file is named after the path's file name without its extension, inside
			// GlobalInfo.AudioPath.
			final String savePath = GlobalInfo.AudioPath + fileName;
			final ViewHolder finalHolder = holder;
			Ion.with(AppData.getContext()).load(url)
				.write(new File(savePath))
				.setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						// Only a download with no error and a non-null file, whose URL still
						// equals the row's tag, updates the views; a row rebound in the meantime
						// has a different tag and ignores the result.
						if (e == null && result != null && finalHolder.voiceLayout.getTag().equals(url)) {
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) finalHolder.voiceBgImageView.getLayoutParams();
							// The voice bar width is derived from the clip length by
							// NoteAdapterUtil.getVoiceBgLength.
							layoutParams.width = NoteAdapterUtil.getVoiceBgLength(audioType.getLength(), (Activity)context);
							finalHolder.voiceBgImageView.setLayoutParams(layoutParams);
							finalHolder.voiceLayout.setVisibility(View.VISIBLE);
							finalHolder.contentTextView.setVisibility(View.GONE);
							// The click listener is attached only after the file has been saved,
							// so playback uses the local path.
							setVoiceOnClickListener(finalHolder.voiceIconImageView, finalHolder.voiceLayout, savePath);
						}
					}
				});
		} // 视图类型暂不支持
		else {
			holder.contentTextView.setText("当前不支持此类型");
		}
		// The creation time is formatted by DateProcess for every type, including unsupported
		// ones.
		String time = DateProcess.getTimeFromMilliseconds(item.getCreateTimeStamp());
		holder.timeTextView.setText(time);
		return convertView;
	}

	/**
	 * Each tap asks the shared AudioPlayer to start on the given file, passing the icon view and
	 * context along.
	 */
	private void setVoiceOnClickListener(final ImageView voiceIconImageView,
										 RelativeLayout voiceLayout, final String path) {
		voiceLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AudioPlayer.getInstance().init(path, voiceIconImageView, context);
			}
		});
	}

	class ViewHolder {
		RoundedImageView headView;
		TextView contentTextView, timeTextView;
		LinearLayout layout;
		RelativeLayout voiceLayout;
		ImageView voiceBgImageView, voiceIconImageView;
		TextView voiceTimeTextView;
	}
}
