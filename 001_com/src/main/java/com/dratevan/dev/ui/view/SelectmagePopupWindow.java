/*
 * Shows a full-screen popup listing the image folders held by the hosting
 * MultiChooserImageActivity, each row with a thumbnail, name and count. The constructor inflates
 * the list layout and sizes the popup to the device, initView wires the list and the cancel area,
 * and initBody installs the content. The adapter reads the activity's folder lists on each call
 * rather than keeping a copy. Picking a row hands the folder index back to the activity and opens
 * its image list fragment.
 */
package com.dratevan.dev.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import java.io.File;
import java.util.ArrayList;

public class SelectmagePopupWindow extends PopupWindow implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private MultiChooserImageActivity mActivity;
    private View mMenuView;

    int w, h;

    private ListView mListView;
    private FolderAdapter mAdapter;
    ArrayList<MultiChooserImageItem> folderItems;
    int TargetWidth, TargetHeight;

    /**
     * The Activity passed in must be a MultiChooserImageActivity, because it is cast to that type.
     * Thumbnails are square, with both sides taken from one dimension resource.
     */
    public SelectmagePopupWindow(Activity context, View.OnClickListener itemsOnclick) {
        super(context);
        TargetWidth = (int) context.getResources().getDimension(
                R.dimen.newnote_select_image_item);
        TargetHeight = TargetWidth;
        mActivity = (MultiChooserImageActivity) context;
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(
                R.layout.multichooser_folder_lv, null);
        w = DeviceInfoUtil.getWidth(mActivity);
        h = DeviceInfoUtil.getHeight(mActivity);


        initView();
        initBody();

    }

    private void initView() {
        mListView = (ListView) mMenuView.findViewById(R.id.select_image_lv);
        mAdapter = new FolderAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mMenuView.findViewById(R.id.select_image_cancle_layout)
                .setOnClickListener(this);
    }

    private void initBody() {
        this.setContentView(mMenuView);
        this.setWidth(w);
        this.setHeight(h);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.SelectImageTheme);
        this.setBackgroundDrawable(new BitmapDrawable());

    }


    /**
     * Backed directly by the activity's data, where one position indexes both getImageLists and
     * getFileFolderNames, so the two lists must line up.
     */
    class FolderAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mActivity.getImageLists().size();
        }

        @Override
        public Object getItem(int position) {
            return mActivity.getImageLists().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Each row is inflated once and reused through the ViewHolder kept in its tag, so
            // views are looked up by id only for new rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.multichooser_folder_item_lv, null);
                viewHolder.folderImageView = (ImageView) convertView
                        .findViewById(R.id.multichoose_folder_image);
                viewHolder.numTextView = (TextView) convertView
                        .findViewById(R.id.multichoose_folder_num);
                viewHolder.nameTextView = (TextView) convertView
                        .findViewById(R.id.multichoose_folder_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            folderItems = mActivity
                    .getImageLists().get(position);
            // The folder's first image becomes the thumbnail, so each folder list must hold at
            // least one item; Ion decodes it from disk, resized and center-cropped to the square
            // target.
            String imgPath = folderItems.get(0).getFileName();
            Ion.with(mActivity).load(new File(imgPath)).withBitmap().resize(TargetWidth, TargetHeight).centerCrop().intoImageView(viewHolder.folderImageView);
            viewHolder.nameTextView.setText(mActivity.getFileFolderNames()
                    .get(position));
            // The count text is the folder's size followed by a fixed suffix character.
            viewHolder.numTextView.setText(mActivity.getImageLists().get(position).size() + "\u5f20");

            return convertView;
        }

        class ViewHolder {
            ImageView folderImageView;
            TextView numTextView;
            TextView nameTextView;
        }
    }

    /**
     * Only the cancel area is registered with this listener, so a click here just closes the
     * popup.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen folder index is stored on the activity, then a new list fragment is added
        // over the frame layout under the activity's tag. The title switches to state 2 and the
        // popup closes.
        mActivity.setCurrentPosition(position);
        mActivity.getSupportFragmentManager().beginTransaction().add(R.id.multichoose_framelayout, new MultiChooserListFragment(), mActivity.getListFragment()).commit();
        mActivity.updateTitle(2);
        dismiss();
    }
}
