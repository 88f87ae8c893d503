/*
 * Shows the images picked for a new post as a grid and converts each picked image to a file the
 * post can use. The grid ends with an add cell that opens the image chooser, and tapping a
 * thumbnail opens a gallery view. Both screens return their selection as a JSON list, which
 * replaces selectImages. callPictureBack then writes any missing or outdated files in the
 * background and rebuilds the list once all callbacks have run. onResume shows a progress dialog
 * if a conversion began while the fragment was away. The adapter reads selectImages on every
 * refresh and reports count changes to the host screen.
 */
package com.dratevan.dev.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.event.ImageNumEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.LoadImageHelper;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.activity.MultiChooserImageActivity;
import com.dratevan.dev.ui.activity.MultiGalleryActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class NewNoteImageLayout extends Fragment {

    private GridView mGridView ;
    /**
     * Side length in pixels, read from a dimension in onCreateView; thumbnails are resized and
     * center-cropped to this square.
     */
    int imageSize;
    private Activity activity;
    private ImageAdapter imageAdapter;

    /**
     * Request code for the chooser; public so a host can match it when it forwards results to
     * activityCallback.
     */
    public static final int MultiChooserImageCode     = 0x01 ;
    final int ImageDetail             = 0x02 ;

    private ArrayList<MultiChooserImageItem> selectImages = new ArrayList<MultiChooserImageItem>();

    /**
     * Placeholder that getItem returns for the add cell, which has no image of its own.
     */
    MultiChooserImageItem item = new MultiChooserImageItem() ;

    public ArrayList<MultiChooserImageItem> getSelectImages() {
        return selectImages;
    }

    public void setListener(ImageLayoutListener listener){
        this.listener = listener;
    }
    ImageLayoutListener listener ;
    public interface ImageLayoutListener{
        void onCountChange(int count);
    }

    private LinearLayout mLayoutContainer ;
    private int mBgResid ;
    private int height ;


    public void setmBgResid(int mBgResid) {
        this.mBgResid = mBgResid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Stores the given list object itself, so later removals in the grid also change the caller's
     * list.
     */
    public void setSelectImages(ArrayList<MultiChooserImageItem> selectImages) {
        this.selectImages = selectImages;
    }

    /**
     * The id stored as "FileId" becomes the prefix of the temp file names built in
     * callPictureBack.
     */
    public static final NewNoteImageLayout newInstance(long fileId )
    {
        NewNoteImageLayout f = new NewNoteImageLayout();
        Bundle bdl = new Bundle();
        bdl.putLong("FileId", fileId );
        f.setArguments(bdl);
        return f;
    }

    /**
     * setHeight and setmBgResid take effect only if called before this runs, since they are
     * applied only here; a value of 0 keeps the layout's defaults.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.newnote_image_grid_layout, container, false);
        mGridView = (GridView) view.findViewById(R.id.newnote_select_images);
        imageSize=(int) getResources().getDimension(R.dimen.newnote_select_image_item );
        activity = getActivity();
        imageAdapter = new ImageAdapter(activity);
        mGridView.setAdapter(imageAdapter);
        mLayoutContainer = (LinearLayout) view.findViewById(R.id.image_layout_container);

        if (height != 0){
            mLayoutContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
        }
        if (mBgResid != 0){
            mLayoutContainer.setBackgroundResource(mBgResid);
        }

        if (selectImages != null){
            MyLog.d("NewNoteImageLayout selectImages:"+selectImages);
        }

        return view;
    }
    private long tmpFileNamePrefix;

    private boolean isHD = false;

    private boolean isOldHd = false ;
    /**
     * isShowLoadDialog is set by callPictureBack when a file must be generated, so the blocking
     * dialog appears once the fragment is back on screen. It is cleared first so the dialog is
     * shown only once for that batch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isShowLoadDialog){
            isShowLoadDialog = false ;
            loadPictureDialogFragment = DialogHelper.HoloDialogFragment.getInstance(3);
            loadPictureDialogFragment.setMessage("正在处理");
            loadPictureDialogFragment.setCancelable(false);
            loadPictureDialogFragment.show( getChildFragmentManager() , "LoadPicture");

        }
        // A host NewNoteActivity is switched to image mode whenever a selection already exists.
        if(selectImages!=null){
            if(selectImages.size()>0){
                if(getActivity() instanceof NewNoteActivity){
                    ((NewNoteActivity) getActivity()).switchToImageType();
                }
            }
        }
    }

    /**
     * Lets a host that received the chooser result itself pass it on; it does the same work as the
     * MultiChooserImageCode branch of onActivityResult.
     */
    public void activityCallback(Intent data)
    {
        // The previous HD flag is kept in isOldHd for the comparison in callPictureBack.
        isOldHd = isHD;
        isHD = data.getBooleanExtra("intent_hd",false) ;
        activityResultForImage(data);
    }

    private boolean isShowLoadDialog = false ;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity() ;
        // Canceled or failed results are ignored and the current selection stays as it is.
        if( resultCode == Activity.RESULT_OK )
        {
            switch( requestCode )
            {
                case MultiChooserImageCode:
                    //图片
                    isOldHd = isHD;
                    isHD = data.getBooleanExtra("intent_hd",false) ;
                    activityResultForImage(data);
                    break;
                // The gallery screen may have removed images. An empty or missing list sets the
                // resource type to 1 in NewNoteActivity, and otherwise the image counter shows the
                // new size.
                case ImageDetail:
                    Gson gson = new Gson();
                    String selectListString = data.getStringExtra("MultiChooserImageItem");
                    ArrayList<MultiChooserImageItem> selectListTmp =  gson.fromJson(selectListString, new TypeToken<ArrayList<MultiChooserImageItem>>() {}.getType());
                    // 张数变化。
                    if(getActivity() instanceof NewNoteActivity){
                        NewNoteActivity currentActivity = (NewNoteActivity) getActivity();
                        if(selectListTmp==null || selectListTmp.size()==0){
                            currentActivity.setResourceType(1);
                        }else{
                            currentActivity.getImageMark().setText(selectListTmp.size()+"");
                        }
                    }

                    selectImages = selectListTmp ;
                    imageAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * 得到图片，进行存储
     */
    public void activityResultForImage(Intent data){
        // A null intent leaves the selection and files unchanged.
        if(data!=null){
            // The prefix is read from the arguments only once; 0 means it has not been read yet.
            if( tmpFileNamePrefix==0 )
            {
                tmpFileNamePrefix = getArguments().getLong( "FileId" );
            }
            String selectListString = data.getStringExtra("MultiChooserImageItem");
            Log.v("JoyPaint" , "selectListString:  "+selectListString) ;
            Gson gson = new Gson();
            // The chooser's JSON replaces the whole selection, so positions and temp names are set
            // again in callPictureBack.
            selectImages = gson.fromJson(selectListString, new TypeToken<ArrayList<MultiChooserImageItem>>() {}.getType());
            Log.v("JoyPaint" , "selectImages:  "+(new Gson().toJson(selectImages))) ;
            callPictureBack();
            if(imageAdapter!=null){
                imageAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * loadCount counts items finished in the current batch, and markNum is the last count reported
     * by getCount.
     */
    int loadCount ;
    int markNum ;
    DialogHelper.HoloDialogFragment loadPictureDialogFragment ;
    // 图像加载好以后才能回调。
    private void callPictureBack(){
        loadCount = 0 ;
        final ArrayList<MultiChooserImageItem> imageItems = new ArrayList<MultiChooserImageItem>();
        MyLog.d("NewNoteImageLayout loadSuccessBack start selectImages size:"+selectImages.size());
        final int length = selectImages.size() ;
        for (int i = 0; i < length ; i++) {
            String tmpFileName = ImageUtils.getImageFilePath(selectImages.get(i).getId() , String.valueOf(tmpFileNamePrefix));
            final File file = new File(tmpFileName);
            final MultiChooserImageItem item = selectImages.get(i) ;
            item.setPosition(i);
            if(isHD){
                item.setTmpFileName(item.getImg());
            }else{
                item.setTmpFileName(tmpFileName);
            }
            imageItems.add(item);
            // Switching HD on or off always regenerates every item, even when a temp file exists.
            if ( !(isOldHd == isHD) || !file.exists()) {
                isShowLoadDialog = true ;
                String loadPath = item.getFileName() ;
                // 生成图片
                LoadImageHelper.saveFileToImage(loadPath, tmpFileName, new LoadImageHelper.LoadCallBack(){

                    @Override
                    public void loadSuccessBack(String savePath) {
                        MyLog.d("NewNoteImageLayout loadSuccessBack finish selectImages:"+selectImages);
                        loadCount++ ;
                        isShowLoadDialog = false ;
                        // The finished list is adopted only when the last item completes and the
                        // dialog was created. Otherwise the items, now updated in place, stay in
                        // the old list.
                        if(loadCount==length && loadPictureDialogFragment!=null){
                            selectImages = imageItems ;
                            loadPictureDialogFragment.dismiss();
                            if(mGridView!=null && imageAdapter!=null){
                                // post runs the refresh from the grid's message queue on the main
                                // thread, whatever thread the callback arrives on.
                                mGridView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void loadFailedBack(String savePath) {
                        MyLog.d("NewNoteImageLayout loadFailedBack"+item.toString());
                        loadCount++ ;
                        isShowLoadDialog = false ;

                        // A failed item is dropped from the list right away, so the grid loses its
                        // cell even before the rest of the batch ends.
                        imageItems.remove(item);
                        selectImages = imageItems ;
                        if(mGridView!=null && imageAdapter!=null){
                            mGridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if(loadCount==length && loadPictureDialogFragment!=null){
                            loadPictureDialogFragment.dismiss();
                        }
                    }
                }, isHD);
            }else{
                loadCount++ ;
                isShowLoadDialog = false ;
            }
        }
    }

    class ImageAdapter extends BaseAdapter implements View.OnClickListener
    {
        private Context mContext;

        public ImageAdapter(Context c)
        {
            mContext = c;
        }

        /**
         * Besides giving the count, this reports a changed image count: to the listener when the
         * host is AiyaPostActivity, or straight to CommunityCreateActivity. The grid has one cell
         * more than the image count, for the add cell, until the count reaches
         * GlobalInfo.MaxUploadSize. From then on it has exactly that many cells and no add cell.
         * Example: with 3 images below the limit there are 4 cells, the last one being the add
         * cell.
         */
        @Override
        public int getCount()
        {
            int i = 0 ;
            if( selectImages!=null)
            {
                i = selectImages.size();
            }
            if(markNum!=i){
                markNum = i ;
                if(getActivity() instanceof AiyaPostActivity){
                    if(listener!=null){
                        listener.onCountChange(markNum);
                    }
                }else if(getActivity() instanceof CommunityCreateActivity){
                    CommunityCreateActivity activity = (CommunityCreateActivity) getActivity();
                    activity.onImageCountChange(markNum);
                }

            }
            return i < GlobalInfo.MaxUploadSize ? i+1 : GlobalInfo.MaxUploadSize ;
        }

        @Override
        public Object getItem(int position)
        {
            // Positions past the list, meaning the add cell, return the shared placeholder item.
            return position < selectImages.size()? selectImages.get(position) : item;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view ;
            if (convertView == null)
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.aiya_add_image_layout, null);
            }
            else
            {
                view = convertView;
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageView imageViewDel = (ImageView)view.findViewById(R.id.del_image);
            // The cell at index size is the add cell, and its icon comes from a theme attribute,
            // so it follows the current theme. When the count has reached the limit, no cell has
            // this index.
            if(position==selectImages.size()){
                TypedValue tv = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.create_btn_picture_add , tv, true);
                imageView.setImageResource(tv.resourceId);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(this);
                imageViewDel.setVisibility(View.GONE);
            }else if( position < selectImages.size())
            {
                // Thumbnails get a top margin that the add cell does not get. This margin stays on
                // a recycled view if it is later reused for the add cell.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int)getResources().getDimension(R.dimen.newnote_mareg_top), 0, 0);
                imageView.setLayoutParams(params);
                String path = selectImages.get(position).getFileName();
                Ion.with(getActivity())
                        .load(new File(path))
                        .withBitmap()
                        .resize(imageSize, imageSize)
                        .centerCrop()
                        .intoImageView(imageView);
                setImageViewClick(imageView ,position);
                imageViewDel.setVisibility(View.VISIBLE);
            }
            // The delete handler is set on every cell, but it can only be tapped on thumbnails
            // because the add cell hides it. It removes by the position captured when the view was
            // bound, refreshes the grid, and broadcasts the new count through EventBus.
            imageViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImages.remove(position);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new ImageNumEvent(selectImages.size()));
                }
            });

            return view;
        }

        /**
         * Opens the gallery at the tapped position with the current list. The edited list comes
         * back as JSON under the same key and is handled in the ImageDetail branch.
         */
        private void setImageViewClick(ImageView imageView , final int position){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MultiGalleryActivity.class);
                    intent.putExtra("currentNum", position);
                    intent.putExtra("MultiChooserImageItem", selectImages);
                    MyLog.d("MultiChooserImageActivity setImageViewClick selectList:"+selectImages.toString());
                    intent.putExtra("intent_type", 1);
                    startActivityForResult(intent , ImageDetail);
                }
            });
        }

        /**
         * The add cell opens the chooser with the current selection as JSON and the current HD
         * flag. HD can be offered only when the host is NewNoteActivity.
         */
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), MultiChooserImageActivity.class);
            Gson gson = new Gson();
            String selectString = gson.toJson(selectImages);

            intent.putExtra("MultiChooserImageItem", selectString);
            intent.putExtra("HdExtra", isHD);
            if (getActivity() instanceof NewNoteActivity) {
                intent.putExtra("HdSupportExtra", true);
            }
            startActivityForResult(intent , MultiChooserImageCode);
        }
    }
}
