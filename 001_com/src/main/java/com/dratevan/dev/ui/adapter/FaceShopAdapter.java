/*
 * Lists face packages with icon, title, description and a progress button, and starts a package
 * download when its button is tapped. On every bind, BigFaceManager's stored package config for
 * the package decides the button state: a non-empty config forces full progress and makes taps do
 * nothing. Rows are recycled through a ButterKnife-bound ViewHolder kept in the view's tag.
 */
package com.dratevan.dev.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.ui.widget.processbutton.iml.SubmitProcessButton;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.face.bigface.BigFaceManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceShopAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FacePackageType> dfacePackageTypes;

	public FaceShopAdapter(Context context, ArrayList<FacePackageType> packageTypes) {
		this.context = context;
		this.dfacePackageTypes = packageTypes;
	}

	@Override
	public int getCount() {
		return dfacePackageTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return dfacePackageTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fields are public so the binder class can assign them directly.
	 */
	public static final class ViewHolder {
		@Bind(R.id.face_image)
		public ImageView face_image;
		@Bind(R.id.face_title)
		public BaseTextView face_title;
		@Bind(R.id.face_small_title)
		public BaseTextView face_small_title;
		@Bind(R.id.btnSend)
		public SubmitProcessButton btnSend;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder1;
		View convert = convertView;
		final FacePackageType facePackageType = dfacePackageTypes.get(position);
		if (convert == null) {
			convert = View.inflate(context, R.layout.face_shop_item, null);
			holder1 = new ViewHolder(convert);
			convert.setTag(holder1);
		} else {
			holder1 = (ViewHolder) convert.getTag();
		}
		holder1.face_title.setText(facePackageType.getName());
		holder1.face_small_title.setText(facePackageType.getDesc());
		final String json = BigFaceManager.getFaceManager().getFacePkgConf(facePackageType.getPackageName());
		// The model's own progress is applied first so a row reused from another package shows
		// this package's value; a stored config then overrides it with 100.
		holder1.btnSend.setProgress(facePackageType.getProgress());
		// a stored package config means the package is already downloaded
		if (!TextUtils.isEmpty(json)) {
			holder1.btnSend.setProgress(100);
		}
		
		// The listener is replaced on each bind and captures json, position and holder from this
		// bind, so a tap on a recycled row acts on the package the row now shows.
		holder1.btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(json)){
					HashMap<String, String> mapvideo = new HashMap<>();
					mapvideo.put("type", facePackageType.getPackageName());
					MobclickAgent.onEvent(App.getInstance(), "6_chat_dowload-expression", mapvideo);
					// The download is handed this row's position and holder along with the
					// package.
					BigFaceManager.downloadFacePackage(context, facePackageType, position, holder1);
				}
			}
		});

		MyLog.e(position + "--->" + facePackageType.getIcon());
		// The icon is loaded without display options, so the loader's defaults apply.
		ImageLoader.getInstance().displayImage(facePackageType.getIcon(), holder1.face_image);

		return convert;
	}

}
