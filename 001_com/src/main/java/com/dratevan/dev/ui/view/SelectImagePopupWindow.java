/*
 * A full-screen popup listing the host activity's image folders; each row shows the folder's first
 * image as a cover, the folder name and the image count. Choosing a row passes the position to the
 * activity, adds a list fragment configured from the activity's crop or count settings, updates
 * the title and closes the popup. Tapping the cancel area only closes it. The constructor casts
 * the given activity to MultiChooserImageActivity, and the adapter reads the folder lists and
 * names from that activity on every call.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.fragment.MultiChooserListFragment;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class SelectImagePopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private MultiChooserImageActivity mActivity;
	private View mMenuView;
	private ListView mListView;
	private FolderAdapter mAdapter;
    /**
     * Scratch field that getView reuses for the folder of the row being bound.
     */
    ArrayList<MultiChooserImageItem> folderItems;

    int w,h;
    int TargetHeight,TargetWidth;

	public SelectImagePopupWindow(Activity context, View.OnClickListener itemsOnclick) {
		super(context);
        // Cover images are decoded at this square size.
        TargetHeight = TargetWidth = (int)context.getResources().getDimension(R.dimen.newnote_select_image_item);
		mActivity = (MultiChooserImageActivity) context;
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.multichooser_folder_lv, null);
		// The popup spans the device width and height as reported by DeviceInfoUtil.
		w =DeviceInfoUtil.getWidth(mActivity);
		h =DeviceInfoUtil.getHeight(mActivity);
		initView();
		initBody();
	}

	private void initView() {
		mListView = (ListView) mMenuView.findViewById(R.id.select_image_lv);
		mAdapter = new FolderAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
        mMenuView.findViewById(R.id.select_image_cancle_layout).setOnClickListener(this);
	}

	/**
	 * Sets the inflated layout as content and sizes the window to the screen measured in the
	 * constructor.
	 */
	private void initBody() {
		// 设置SelectImagePopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectImagePopupWindow弹出窗体的宽
		this.setWidth(w);
		// 设置SelectImagePopupWindow弹出窗体的高
		this.setHeight(h);
		// 设置SelectImagePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectImagePopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.SelectImageTheme);
		// 设置SelectImagePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View view) {
		// Only the cancel area is registered with this listener, so any click that arrives here
		// closes the popup.
		this.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mActivity.setCurrentPosition(position);
		// The fragment transaction is skipped while the activity is finishing, but the position
		// update, the title update and the dismissal still happen.
		if (!mActivity.isFinishing()
				&& mActivity.getSupportFragmentManager() != null) {
			MultiChooserListFragment mcf = new MultiChooserListFragment();
			Bundle bundle = new Bundle();

            // When an upload picture type is set, the fragment gets the crop bounds and ratio,
            // plus a size limit string if the activity has one; otherwise it gets only the maximum
            // selection count.
            if(mActivity.getUploadLocalPictureType() != null){
                bundle.putInt(MultiChooserImageActivity.MIN_CUT_KEY,mActivity.getMinCut());
                bundle.putInt(MultiChooserImageActivity.MAX_CUT_KEY,mActivity.getMaxCut());
                bundle.putFloat("cutRatio",mActivity.getCutRatio());
                if(mActivity.getSizeLimitStr() != null){
                    bundle.putString("sizeLimitStr",mActivity.getUploadLocalPictureType().getSizeLimit());
                }
            }else{
                bundle.putInt(MultiChooserImageActivity.MAX_CNT_KEY, mActivity.getMaxCnt());
            }

			mcf.setArguments(bundle);
			// The fragment is added over the container under the activity's list-fragment tag, not
			// replaced.
			mActivity.getSupportFragmentManager().beginTransaction()
					.add(R.id.multichoose_framelayout, mcf, mActivity.getListFragment()).commit();
		}
		mActivity.updateTitle(2);
		dismiss();
	}

	class FolderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mActivity.getImageLists().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the folder's image list, or Integer 0 when the activity has no lists.
			return mActivity.getImageLists() == null ? Integer.valueOf(0)
					: (Serializable) mActivity.getImageLists().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: each inflated row's views are looked up once and reused through the
			// view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.multichooser_folder_item_lv, null);
				holder.folderImageView = (ImageView) convertView
						.findViewById(R.id.multichoose_folder_image);
				holder.numTextView = (TextView) convertView
						.findViewById(R.id.multichoose_folder_num);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.multichoose_folder_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first image of the folder is the cover, resized and center-cropped to the target
			// size. An empty folder or an empty path leaves the ImageView blank.
			holder.folderImageView.setImageDrawable(null);
			if (mActivity.getImageLists().size() > 0) {
                folderItems = mActivity.getImageLists().get(position);
                if(folderItems.size()>0){
                    String path = folderItems.get(0).getFileName();
                    if(StringUtil.isNotNull(path)){
                        Ion.with(mActivity).load(new File(path)).withBitmap().resize(TargetWidth, TargetHeight)
                                .centerCrop().intoImageView(holder.folderImageView);
                    }
                }
			}
			holder.nameTextView.setText(mActivity.getFileFolderNames().get(
					position));
			// The count is the folder's list size with a unit character appended; for example, 12
			// images show as 12张.
			holder.numTextView.setText(mActivity.getImageLists().get(position)
					.size() + "张");
			return convertView;
		}
	
		class ViewHolder {
			ImageView folderImageView;
			TextView nameTextView;
			TextView numTextView;
		}
	}
}
