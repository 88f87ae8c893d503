/*
 * Shows the user's stored photos as a multi-select album, keeps a strip of thumbnails for the
 * chosen items, and on confirm either uploads the chosen images directly or runs each one through
 * a crop editor before uploading. The launching intent supplies a JSON crop spec and an optional
 * JSON list of items that are already chosen. selectList is the state shared by the checkbox
 * listeners, the detail-screen result, the crop delegate and the event handlers. Cropping runs one
 * image at a time: cutMutilPic loads image imgNum and opens the editor, and the delegate advances
 * imgNum and calls cutMutilPic again until imgNum reaches the list size. Results arrive as
 * EventBus events in onEventMainThread, which puts the final list into the activity result as JSON
 * and finishes.
 */
package com.dratevan.dev.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.R;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.CutBackEvent;
import com.dratevan.dev.event.CutImageEvent;
import com.dratevan.dev.event.FinishComponentEvent;
import com.dratevan.dev.event.SkipFinishEvent;
import com.dratevan.dev.event.UpLoadCutPicEvent;
import com.dratevan.dev.event.UpLoadPicEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.persistence.type.PhotoItemType;
import com.dratevan.dev.safewebviewbridge.Type.UploadLocalPictureType;
import com.dratevan.dev.tutu.component.EditAndCutAlbumComponent;
import com.dratevan.dev.tutu.fragment.ExtendEditTurnAndCutFragment;
import com.dratevan.dev.tutu.tool.PicUtils;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.viewholder.NoteHolderUtil;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.fragment.LoveNoteAlbumListFragment;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.ActivityCollector;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.database.PhotoDataBaseMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.AlbumHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

import retrofit.RetrofitError;

/**
 *
 * 选取片段编辑页面
 */
public class LoveNoteAlbumActivity extends BaseSwipActivity implements View.OnClickListener {

    /**
     * 最大张数
     */
    public static String MAX_CNT_KEY = "max_cnt";

    /**
     * Every photo from the local database, appended to in the getAlbumList callback. An entry that
     * equals an already selected item is replaced by that selected instance, so both lists hold
     * the same object.
     */
    private ArrayList<LoveNoteAlbumItem> albumList;

    /**
     * Chosen items in selection order. The crop loop indexes it with imgNum and writes local paths
     * and cut sizes onto its elements. Its JSON form is what the detail screen and the activity
     * result receive.
     */
    private ArrayList<LoveNoteAlbumItem> selectList;

    /**
     * Horizontal strip with one ImageView per selected item. Each view uses the item's id as its
     * view id, so later lookups with findViewById(item.getId()) can find and remove it.
     */
    private LinearLayout selectedLayout;

    private Button confirmButton;
    /**
     * Progress dialog handed over by the crop editor. It is dismissed when a crop fails, when all
     * crops finish, or when an image fails to load.
     */
    private ProgressDialog mCutDialog;
    /**
     * Shown only on the direct-upload path in onClick, and dismissed when UpLoadPicEvent arrives.
     */
    private ProgressDialog upLoadDialog;
    /**
     * Raw "width:height" cut size from the request. Besides giving the ratio, onClick uses its
     * nullness to choose between direct upload and cropping.
     */
    private String cutSizeStr;
    /**
     * Raw size-limit text. When it is non-null, both checkbox changes and crop results must pass
     * the min/max bounds below.
     */
    private String sizeLimitStr;
    /**
     * Bounds from filterData, taken in the order minWidth, maxWidth, minHeight, maxHeight. Every
     * check against them is strict, so a value equal to a bound is rejected. For bounds 100 and
     * 1000, only 101..999 pass.
     */
    private int maxWidth;
    private int minWidth;
    private int maxHeight;
    private int minHeight;
    /**
     * Allowed selection count from the request; onClick treats both ends as inclusive.
     */
    private int minCnt;
    private int maxCnt;

    /**
     * Index into selectList of the image being cropped. Only an accepted crop advances it, and
     * each crop-path confirm resets it to 0.
     */
    private int imgNum;
    /**
     * Crop aspect ratio as width divided by height, where 0 means none. It comes from the request
     * or is derived from cutSizeStr.
     */
    private float cutRatio;
    /**
     * Index from the last SkipFinishEvent. A non-zero value makes the next load skip the 500 ms
     * delay and show the skip toast, after which it is reset to 0.
     */
    private int skipFinishPosition;
    /**
     * Parsed request, or an empty default object when the intent has no spec. The crop component
     * is built from it.
     */
    private UploadLocalPictureType uploadLocalPictureType;

    /**
     * Created in onCreateOptionsMenu. getAlbumList only adds the photo count to its title if it
     * already exists by then.
     */
    public BackableActionBar backableActionBar;

    /**
     * Fragment tag for the album list, returned by getListFragment.
     */
    final String listFragment = "LoveNoteAlbumList";
    /**
     * Request code used to open the detail screen and matched in onActivityResult.
     */
    final int ImageDetail = 0;
    /**
     * Pixel size that Ion decodes strip thumbnails to, with center crop.
     */
    private int TargetWidth = 150;
    private int TargetHeight = 150;
    /**
     * Outcome of the last crop bounds check. When false, the delegate neither advances nor
     * finishes until another crop result arrives.
     */
    private boolean isOK = true;
    /**
     * Set when all crops are done or a FinishComponentEvent arrives. Once it is true, cutMutilPic
     * only posts FinishComponentEvent.
     */
    private boolean isFinished = false;
    /**
     * Latched from the editor's handleFinished flag; it stops cutMutilPic the same way isFinished
     * does.
     */
    private boolean mHandleFinished = false;
    /**
     * Position carried by the last CutBackEvent. cutMutilPic resumes from it when hasCutBack is
     * set.
     */
    private int finishPosition;
    /**
     * Set by a CutBackEvent so the next image opens with no delay and shows the skip toast instead
     * of the success toast.
     */
    private boolean isSetDelay = false;
    /**
     * 得到选中列表
     */
    public ArrayList<LoveNoteAlbumItem> getSelectList() {
        return selectList;
    }

    /**
     * Tells cutMutilPic to jump imgNum to finishPosition once; it is cleared right after that
     * jump.
     */
    boolean hasCutBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovenote_album_activity);
        Intent intent = getIntent();
        // When no spec is passed, the limits stay 0 and sizeLimitStr and cutSizeStr stay null.
        // Confirm then takes the direct-upload path and the checkbox listeners apply no bounds.
        String cutTypeStr = intent.getStringExtra("cutTypeStr");
        if(StringUtil.isNotNull(cutTypeStr)){
            uploadLocalPictureType = new Gson().fromJson(cutTypeStr,UploadLocalPictureType.class);

            sizeLimitStr = uploadLocalPictureType.getSizeLimit();
            if(StringUtil.isNotNull(sizeLimitStr)){
                // filterData turns the limit text into four ints, read here as min/max width
                // followed by min/max height.
                int [] cutSize = LoveNoteAlbumItem.filterData(sizeLimitStr);
                minWidth =   cutSize[0];
                maxWidth =   cutSize[1];
                minHeight = cutSize[2];
                maxHeight = cutSize[3];
            }
            cutRatio = uploadLocalPictureType.getCutRatio();
            // A ratio is derived only when the request gives none. For example, "4:3" gives 4/3 ≈
            // 1.333. A missing or non-numeric part, or a zero, leaves cutRatio at 0. cutSizeStr
            // stays non-null in those cases, so confirm still routes to cropping.
            if (cutRatio == 0){
                cutSizeStr = uploadLocalPictureType.getCutSize();
                if (StringUtil.isNotNull(cutSizeStr)){
                    int width = 0;
                    int height = 0;
                    if (StringUtil.isInteger(cutSizeStr.split(":")[0])){
                        width = Integer.valueOf(cutSizeStr.split(":")[0]);
                    }
                    if (cutSizeStr.split(":").length > 1 && StringUtil.isInteger(cutSizeStr.split(":")[1])){
                        height = Integer.valueOf(cutSizeStr.split(":")[1]);
                    }
                    if (width != 0 && height != 0){
                        cutRatio = (float) width/height;
                    }
                }
            }
            minCnt = uploadLocalPictureType.getMinCnt();

            maxCnt =uploadLocalPictureType.getMaxCnt();
        }else{
            uploadLocalPictureType = new UploadLocalPictureType();
        }
        //得到选中图片列表
        String selectListString = intent.getStringExtra("LoveNoteAlbumItem");
        // Items chosen earlier come back as JSON; without them the selection starts empty.
        if (selectListString != null) {
            Gson gson = new Gson();
            selectList = gson.fromJson(selectListString, new TypeToken<ArrayList<LoveNoteAlbumItem>>() {
            }.getType());
        } else {
            selectList = new ArrayList<LoveNoteAlbumItem>();
        }
        selectedLayout = (LinearLayout) findViewById(R.id.multichoose_select_layout);
        confirmButton = (Button) findViewById(R.id.multichoose_select_button);
        selectTargetWidth = (int) getResources().getDimension(R.dimen.newnote_select_image_item);
        selectTargetHeight = (int) getResources().getDimension(R.dimen.newnote_select_image_item);
        // Preselected thumbnails and listeners are set up before the album loads, so the checked
        // items already show in the strip.
        initSelectLayout();
        loadData();
    }

    private int selectTargetWidth;
    private int selectTargetHeight;

    public String getListFragment() {
        return listFragment;
    }

    public void loadData() {
        //获取数据
        getAlbumList();

    }

    /**
     * 获取图片列表
     */
    public void getAlbumList() {

        // Created only once; the database callback appends to it.
        if (albumList == null)
            albumList = new ArrayList<LoveNoteAlbumItem>();
        // Queries stored photos, passing the current time, and builds album items in the callback.
        com.dratevan.dev.util.database.PhotoDataBaseMethod.getPhotoItemTypes(System.currentTimeMillis(), new PhotoDataBaseMethod.IGetPhoto() {
            @Override
            public void onDataFinish(ArrayList<PhotoItemType> photoItemTypes) {

                for (int i = 0; i < photoItemTypes.size(); i++) {
                    PhotoItemType photoItemType = photoItemTypes.get(i);
                    LoveNoteAlbumItem mLoveNoteAlbumItem = new LoveNoteAlbumItem();
                    // Ids start at 1 while positions start at 0, so the third photo gets id 3 and
                    // position 2. The id later becomes the thumbnail's view id.
                    mLoveNoteAlbumItem.setId(i + 1);
                    mLoveNoteAlbumItem.setTime(photoItemType.getCreate_timestamp());
                    mLoveNoteAlbumItem.setPath(ImageUtils.getThumbnailImagePath(NoteHolderUtil.getImageUri(photoItemType.getHost(), photoItemType.getPath())));
                    mLoveNoteAlbumItem.setImg(NoteHolderUtil.getImageUri(photoItemType.getHost(), photoItemType.getPath()));
                    mLoveNoteAlbumItem.setPosition(i);
                    mLoveNoteAlbumItem.setChecked(false);
                    mLoveNoteAlbumItem.setWidth(photoItemType.getWidth());
                    mLoveNoteAlbumItem.setHeight(photoItemType.getHeight());
                    // Swaps in the selected instance when it compares equal, so the checked state
                    // and the listener attached in initSelectLayout carry over. If several match,
                    // the last match wins.
                    for (int j = 0; j <selectList.size() ; j++) {
                        if(selectList.get(j).equals(mLoveNoteAlbumItem)){
                            mLoveNoteAlbumItem = selectList.get(j);
                        }
                    }
                    albumList.add(mLoveNoteAlbumItem);
                }

                // The title shows the album label followed by the count, for example "(42张)" for
                // 42 photos.
                if (albumList.size() > 0) {
                    if (backableActionBar != null)
                        backableActionBar.setCenterTitle(getResources().getString(R.string.label_album)+"(" +
                                albumList.size() + "张)");
                }


                // The callback can arrive after the activity begins finishing.
                // commitAllowingStateLoss lets the transaction run even after the instance state
                // was saved.
                if (!isFinishing() && getSupportFragmentManager() != null) {

                    LoveNoteAlbumListFragment lof = new LoveNoteAlbumListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(MAX_CNT_KEY, maxCnt);
                    bundle.putFloat("cutRatio", cutRatio);
                    if (sizeLimitStr != null) {
                        bundle.putString("sizeLimitStr", uploadLocalPictureType.getSizeLimit());
                    }
                    // The fragment is added only when the album has at least one photo; an empty
                    // album leaves the container blank.
                    if (albumList.size() > 0) {
                        Gson gson = new Gson();
                        String albumListStr = gson.toJson(albumList);
                        bundle.putString("albumListStr", albumListStr);
                        lof.setArguments(bundle);
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.multichoose_framelayout, lof, getListFragment())
                                .commitAllowingStateLoss();
                    }
                }


            }

            // Database errors are ignored, so no list fragment is added and the title stays plain.
            @Override
            public void onDataError(Throwable error) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择的图片返回
                case ImageDetail:
                    Gson gson = new Gson();
                    String selectListString = data.getStringExtra("LoveNoteAlbumItem");
                    ArrayList<LoveNoteAlbumItem> chooserImageList = gson.fromJson(selectListString, new TypeToken<ArrayList<LoveNoteAlbumItem>>() {
                    }.getType());
                    // Splits the old selection into removed and kept items using equals. For
                    // example, with selected A, B, C and a returned A, C: selectList becomes [B]
                    // and B's thumbnail is removed, then keptList becomes [A, C] and replaces
                    // selectList.
                    ArrayList<LoveNoteAlbumItem> keptList = new ArrayList<LoveNoteAlbumItem>(selectList);
                    selectList.removeAll(chooserImageList);
                    for (LoveNoteAlbumItem item : selectList) {
                        ImageView imageView = (ImageView)
                                selectedLayout.findViewById(item.getId());
                        selectedLayout.removeView(imageView);
                    }
                    keptList.removeAll(selectList);
                    selectList = keptList;
                    // Keeps the confirm label in step with the kept count.
                    setConfirmText(selectList.size());
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Built here with a plain title; getAlbumList appends the count only if its callback runs
        // after this.
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle(getResources().getString(R.string.label_album));
        backableActionBar.render();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home closes the screen without setting a result.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * 批量裁剪选中图片
     */
    private void cutMutilPic(final EditAndCutAlbumComponent extendEditComponent) {

        // One delegate serves every editor session of this run. Only the extended callback drives
        // the loop; the two base callbacks do nothing.
        final ExtendEditTurnAndCutFragment.ExtendTuEditTurnAndCutFragmentDelegate delegate = new ExtendEditTurnAndCutFragment.ExtendTuEditTurnAndCutFragmentDelegate() {
            @Override
            public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment tuEditTurnAndCutFragment, TuSdkResult tuSdkResult) {

            }

            @Override
            public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment tuEditTurnAndCutFragment, TuSdkResult tuSdkResult) {
                return false;
            }

            @Override
            public void onExtendTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment tuEditTurnAndCutFragment, TuSdkResult tuSdkResult, ProgressDialog dialog, boolean handleFinished) {
                // The flag is latched and never cleared here, so one finished signal stops all
                // later cutMutilPic calls.
                if (handleFinished) {
                    mHandleFinished = true;
                }
                if (dialog != null)
                    mCutDialog = dialog;
                if (tuEditTurnAndCutFragment != null)
                    mTuEditTurnAndCutFragment = tuEditTurnAndCutFragment;
                // Results are processed only while imgNum still points inside selectList.
                if (tuSdkResult != null) {
                    if (selectList.size() > 0 && imgNum < selectList.size()) {


                        if (tuSdkResult.imageSqlInfo != null) {
                            TuSdkSize size = tuSdkResult.imageSqlInfo.size;
                            String path = tuSdkResult.imageSqlInfo.path;
                            if (size != null && StringUtil.isNotNull(path)) {
                                int cutWidth = size.width;
                                int cutHeight = size.height;
                                Log.v("cutResult_:", "cutWidth " + cutWidth + "=== cutHeight " + cutHeight);
                                LoveNoteAlbumItem item = selectList.get(imgNum);
                                // Without a size limit every crop is accepted: its path and size
                                // go onto the current item and imgNum advances.
                                if (sizeLimitStr == null) {
                                    Log.v("localPath", path);
                                    isOK = true;
                                    item.setLocalpath(path);
                                    item.setCutWidth(cutWidth);
                                    item.setCutHeight(cutHeight);
                                    imgNum += 1;

                                } else {
                                    // Both sides of the crop must be strictly inside the bounds.
                                    // Otherwise the result is dropped and imgNum stays put.
                                    if ((cutWidth > minWidth && cutWidth < maxWidth) && (cutHeight > minHeight && cutHeight < maxHeight)) {
                                        Log.v("localPath", path);
                                        isOK = true;
                                        item.setLocalpath(path);
                                        item.setCutWidth(cutWidth);
                                        item.setCutHeight(cutHeight);
                                        imgNum += 1;
                                    } else {
                                        // A rejected crop takes no further step here, so the loop
                                        // neither advances nor finishes.
                                        isOK = false;
                                    }
                                }

                                if (isOK) {
                                    // The loop completes when the last item is accepted. For
                                    // example, with 3 selected, the third accepted crop moves
                                    // imgNum to 3, which equals the size.
                                    if (imgNum == selectList.size()) {
                                        isFinished = true;
                                        PicUtils.dismiss(mCutDialog);
                                        // Before uploading, the collector is asked to finish its
                                        // tracked activities and the editor is dismissed.
                                        ActivityCollector.getInstance().finishAllActivity();
                                        if (tuEditTurnAndCutFragment != null) {
                                            tuEditTurnAndCutFragment.hubDismiss();
                                            tuEditTurnAndCutFragment.dismissActivity();
                                        }
                                        ProgressDialog upLoadDialog = PicUtils.showProgressDialog(LoveNoteAlbumActivity.this, getResources().getString(R.string.upload_process));
                                        if (confirmButton != null)
                                            confirmButton.setEnabled(true);
                                        // Uploads the cropped list under a new progress dialog.
                                        // That dialog is held only by this local variable, not by
                                        // the upLoadDialog field.
                                        PicUtils.uploadRemoteResource(upLoadDialog, selectList, 1);//上传后更新列表数据

                                    } else if (selectList.size() > 0 && imgNum < selectList.size()) {

                                        // Opens the editor for the next image; imgNum was already
                                        // advanced above.
                                        cutMutilPic(extendEditComponent);

                                    }
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void onComponentError(TuFragment tuFragment, TuSdkResult tuSdkResult, Error error) {
                //裁剪失败返回
                if (error != null) {
                    // String.valueOf turns a null message into the text "null" for the log.
                    Log.v("error", String.valueOf(error.getMessage()));
                }
                // After an error imgNum is left as is. Re-enabling confirm lets the user start
                // again, which resets imgNum to 0.
                PicUtils.dismiss(mCutDialog);
                if (confirmButton != null)
                    confirmButton.setEnabled(true);

            }
        };
        // Both finished flags stop the loop; the else branch posts FinishComponentEvent instead.
        if (!isFinished && !mHandleFinished) {
            if (selectList.size() > 0) {

                // After a cut-back, the loop resumes from the position that event carried rather
                // than the current imgNum.
                if (hasCutBack){
                    imgNum = finishPosition;
                    hasCutBack = false;
                }
                // The image is loaded with its EXIF orientation applied and cached in memory and
                // on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

                // An item with an empty image URI loads nothing, so the loop stops at it.
                if (StringUtil.isNotNull(selectList.get(imgNum).getImg())) {
                    ImageLoader.getInstance().loadImage(selectList.get(imgNum).getImg(), options, new SimpleImageLoadingListener() {
                        private ProgressDialog loadImgDialog;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            // The loading dialog appears only for the first image; later images
                            // show the editor's own dialog.
                            if (imgNum == 0) {
                                loadImgDialog = PicUtils.showProgressDialog(LoveNoteAlbumActivity.this, getResources().getString(R.string.cut_import_image));
                                loadImgDialog.show();
                            }

                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                            PicUtils.dismiss(loadImgDialog);
                            // Picks the delay before the editor opens. After a cut-back it is 0.
                            // Otherwise, when a previous editor exists, it is 500 ms unless a skip
                            // is pending, in which case it is 0. In that case the previous editor
                            // is also marked not finished.
                            int delay = 0;
                            if(isSetDelay){
                                delay = 0;
                            }else if(mTuEditTurnAndCutFragment != null){
                                if(skipFinishPosition == 0){
                                    delay = 500;
                                }

                                ((ExtendEditTurnAndCutFragment) mTuEditTurnAndCutFragment).setIsFinished(false);
                            }
                            Log.v("imgNum:", "imgNum:" + imgNum);


                            // The Handler uses the looper of the thread running this callback and
                            // opens the editor after the chosen delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The previous editor is captured before the field is cleared
                                    // below, so the isFinished check further down still sees it.
                                    final ExtendEditTurnAndCutFragment extendEditTurnAndCutFragment =
                                            (ExtendEditTurnAndCutFragment) mTuEditTurnAndCutFragment;
                                    if (extendEditTurnAndCutFragment != null && extendEditTurnAndCutFragment.getDialog() != null) {
                                        PicUtils.dismiss(extendEditTurnAndCutFragment.getDialog());
                                    }
                                    // Position, bitmap, delegate and list are all set before
                                    // showComponent, because the editor reports back through the
                                    // delegate.
                                    extendEditComponent.setPosition(imgNum);
                                    extendEditComponent.setBitmap(loadedImage);
                                    extendEditComponent.setDelegate(delegate);
                                    extendEditComponent.setSelectList(selectList);
                                    extendEditComponent.showComponent(LoveNoteAlbumActivity.this);
                                    // The previous editor is closed only after the new one has
                                    // been shown.
                                    if (mTuEditTurnAndCutFragment != null) {
                                        mTuEditTurnAndCutFragment.hubDismiss();
                                        mTuEditTurnAndCutFragment.dismissActivity();
                                        mTuEditTurnAndCutFragment = null;
                                    }
                                    if(extendEditTurnAndCutFragment != null && extendEditTurnAndCutFragment.isFinished()){
                                        PicUtils.dismiss(mCutDialog);
                                    }
                                    // Toasts appear only for images after the first. A cut-back is
                                    // checked before a skip, and each flag is reset once its toast
                                    // is shown.
                                    if (imgNum != 0){
                                        if(isSetDelay){
                                            ToastHelper.showToast(getString(R.string.cut_skip));
                                            isSetDelay = false;
                                        }else if(skipFinishPosition != 0){
                                            ToastHelper.showToast(getString(R.string.cut_skip));
                                            skipFinishPosition = 0;
                                        }else{
                                            ToastHelper.showToast(getString(R.string.cut_success));
                                        }
                                    }


                                }
                            }, delay);

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // A failed load closes both dialogs and shows an error toast; imgNum
                            // is unchanged.
                            PicUtils.dismiss(loadImgDialog);
                            PicUtils.dismiss(mCutDialog);
                            ToastHelper.showToast(getResources().getString(R.string.load_image_error));
                        }
                    });
                }


            }
        } else {
            // This activity also receives the event in onEventMainThread, which sets isFinished.
            EventBus.getDefault().post(new FinishComponentEvent());
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.multichoose_select_button:
                // Reports the confirm tap under a fixed event key before any checks run.
                setUmengEvent("5_imagePicker_select_confirm");
                // With no ratio and no cut size there is nothing to crop, so images within the
                // count range are uploaded as they are.
                if (cutRatio == 0 && cutSizeStr == null) {
                    if ((selectList.size() >= minCnt)) {
                        if ((selectList.size() <= maxCnt)) {
                            if (uploadLocalPictureType != null) {

                                upLoadDialog = PicUtils.showProgressDialog(this, getResources().getString(R.string.upload_process));
                                upLoadDialog.show();

                                // PicUtils.items is a static list shared across the app. It is
                                // filled with image URIs, posted in the event, then cleared so the
                                // next confirmation starts empty.
                                for (int i = 0; i < selectList.size(); i++) {
                                    PicUtils.items.add(selectList.get(i).getImg());
                                }
                                if (confirmButton != null)
                                    confirmButton.setEnabled(true);
                                EventBus.getDefault().post(new UpLoadPicEvent(PicUtils.items));
                                PicUtils.items.clear();
                            }

                        }
                    } else {

                        String tip = getResources().getString(R.string.cut_limit_min) + minCnt + getResources().getString(R.string.cut_unit);
                        ToastHelper.showToast(tip);
                    }
                    return;
                }
                // The crop path runs the same count checks; a count above maxCnt does nothing and
                // shows no toast.
                if ((selectList.size() >= minCnt)) {
                    if ((selectList.size() <= maxCnt)) {

                        // Each confirm restarts cropping from the first selected image.
                        imgNum = 0;
                        // The component is created once from the request and reused for every
                        // later confirm.
                        if (extendEditComponent == null) {

                            extendEditComponent = new EditAndCutAlbumComponent(uploadLocalPictureType);
                        }

                        if (selectList.size() > 0) {
                            if (confirmButton != null)
                                confirmButton.setEnabled(false);
                            cutMutilPic(extendEditComponent);
                        }


                    }

                } else {

                    // The toast names the minimum. For example, with minCnt 2, the label, then 2,
                    // then the unit.
                    String tip = getResources().getString(R.string.cut_limit_min) + minCnt + getResources().getString(R.string.cut_unit);
                    ToastHelper.showToast(tip);
                }
                break;

        }
    }

    /**
     * 初始化已经选中列表
     */
    private void initSelectLayout() {
        // With nothing preselected, setConfirmText is never called here, so confirm keeps its
        // layout text and has no click listener until the first selection.
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                addSelectLayout(selectList.get(i));
                setCheckedChangeListener(selectList.get(i));
            }
            setConfirmText(selectList.size());
        }

    }

    /**
     * 设置确认按钮显示文字
     */
    private void setConfirmText(int size) {
        // An empty selection removes the listener, so tapping confirm does nothing.
        if (size == 0) {
            confirmButton
                    .setText(getResources().getString(R.string.cut_comfirm));
            confirmButton.setOnClickListener(null);
        } else {
            // The label has two lines, a fixed word and then the count over the maximum; 3
            // selected with maxCnt 9 shows "3/9".
            String confirmTxt =  "确定\r\n" + size + "/" + maxCnt;
            confirmButton.setText(confirmTxt);
            confirmButton.setOnClickListener(this);
        }
    }

    /**
     * 添加选中图片快照
     */
    public void addSelectLayout(LoveNoteAlbumItem item) {
        // The view id comes from the item id so it can be removed later. The tag holds the item
        // for the click listener.
        ImageView imageView = new ImageView(this);
        imageView.setId(item.getId());
        imageView.setTag(item);
        int side = (int) getResources().getDimension(
                R.dimen.multichooser_selected_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                side, side);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = 4;
        params.rightMargin = 4;
        imageView.setLayoutParams(params);
        setSelectedImageListener(imageView);
        // The view is added to the strip only when the item has a thumbnail path.
        if (item != null && StringUtil.isNotNull(item.getPath())) {
            // Ion loads the thumbnail asynchronously, showing a placeholder until it arrives.
            Ion.with(this)
                    .load(item.getPath())
                    .withBitmap()
                    .placeholder(R.drawable.common_pic_loading_image)
                    .centerCrop()
                    .resize(TargetWidth, TargetHeight)
                    .intoImageView(imageView);
            selectedLayout.addView(imageView);
        }
    }

    /**
     * 设置已经选中图片监听器
     */
    public void setSelectedImageListener(final View imageView) {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item comes from the view's tag, which addSelectLayout set.
                LoveNoteAlbumItem item = (LoveNoteAlbumItem) imageView.getTag();
                Intent intent = new Intent(LoveNoteAlbumActivity.this, LoveNoteAlbumDetailActivity.class);
                int currentNum = 0;
                // Matches by identity rather than equals; the last match wins and 0 is the
                // default.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i) == item) {
                        currentNum = i;
                    }
                }
                intent.putExtra("currentNum", currentNum);
                // The detail screen gets the whole selection as JSON. Its result comes back
                // through onActivityResult under ImageDetail.
                intent.putExtra("noDelete", true);
                intent.putExtra("LoveNoteAlbumItem", new Gson().toJson(selectList));
                startActivityForResult(intent, ImageDetail);
            }
        });
    }


    /**
     * 设置选中
     */
    public void setCheckedChangeListener(final LoveNoteAlbumItem item) {

        // A change updates selectList, the strip and the confirm label only when the item passes
        // the size rules. Otherwise both checking and unchecking are ignored.
        item.setOnCheckedChangeListener(new LoveNoteAlbumItem.OnCheckedChangeListener() {
            @Override
            public void checkedChanged(boolean isChecked) {
                // Without a size limit, every change is applied.
                if (sizeLimitStr == null) {
                    if (isChecked) {
                        selectList.add(item);
                        addSelectLayout(item);
                        setConfirmText(selectList.size());
                    } else {
                        selectList.remove(item);
                        ImageView imageView = (ImageView) selectedLayout
                                .findViewById(item.getId());
                        selectedLayout.removeView(imageView);
                        setConfirmText(selectList.size());
                    }
                } else {

                    // With limits but no ratio, only the photo's own width and height are checked
                    // against the bounds.
                    if (cutRatio == 0) {
                        if ((item.getWidth() > minWidth && item.getWidth() < maxWidth) && (item.getHeight() > minHeight && item.getHeight() < maxHeight)) {
                            if (isChecked) {
                                selectList.add(item);
                                addSelectLayout(item);
                                setConfirmText(selectList.size());
                            } else {
                                selectList.remove(item);
                                ImageView imageView = (ImageView) selectedLayout
                                        .findViewById(item.getId());
                                selectedLayout.removeView(imageView);
                                setConfirmText(selectList.size());
                            }


                        }
                    } else {
                        // With a ratio, the height a full-width crop would have must also fit. For
                        // example, width 1200 with cutRatio 1.5 gives 800, which must lie strictly
                        // between minHeight and maxHeight. The int width is divided as a float.
                        if ((item.getWidth() > minWidth && item.getWidth() < maxWidth) && (item.getHeight() > minHeight && item.getHeight() < maxHeight) && (item.getWidth() / cutRatio > minHeight && item.getWidth() / cutRatio < maxHeight)) {

                            if (isChecked) {
                                selectList.add(item);
                                addSelectLayout(item);
                                setConfirmText(selectList.size());
                            } else {
                                selectList.remove(item);
                                ImageView imageView = (ImageView) selectedLayout
                                        .findViewById(item.getId());
                                selectedLayout.removeView(imageView);
                                setConfirmText(selectList.size());
                            }

                        }

                    }
                }

            }
        });
    }

    /**
     * The editor that is currently open. The delegate sets it, and cutMutilPic clears it after
     * opening the next editor.
     */
    TuEditTurnAndCutFragment mTuEditTurnAndCutFragment;


    /**
     * Each event type triggers one action here. Upload events end the screen with a JSON result,
     * while cut and skip events steer the crop loop.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Returns early so that nothing else reacts to the finish signal.
        if (event instanceof FinishComponentEvent){
            isFinished = true;
            return;
        }
        if (event instanceof UpLoadCutPicEvent) {
            // The local crop output directory is cleared before the remote items replace the
            // selection and are returned under "selectListStr".
            FileHelper.clearDirectory(AlbumHelper.getAblumPath("TuTu"));
            UpLoadCutPicEvent upLoadCutPicEventEvent = (UpLoadCutPicEvent) event;
            selectList = upLoadCutPicEventEvent.getRemoteItems();
            Log.v("selectList--->", selectList.toString());
            String selectListStr = new Gson().toJson(selectList);
            Intent intent = new Intent();
            intent.putExtra("selectListStr", selectListStr);
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if(event instanceof CutBackEvent){
            // A cut-back marks the item before the carried position as skipped and resumes
            // cropping from that position. For example, position 3 marks index 2 and the loop
            // continues at index 3.
            hasCutBack = true;
            isSetDelay = true;
            CutBackEvent cutBackEvent = (CutBackEvent) event;
            finishPosition = cutBackEvent.getPosition();
            selectList.get(finishPosition-1).setSkip(true);
            if (confirmButton != null)
                confirmButton.setEnabled(true);
            cutMutilPic(extendEditComponent);
        } else if (event instanceof UpLoadPicEvent) {
            // The direct-upload result returns under "uploadListStr" and ends the screen.
            PicUtils.dismiss(upLoadDialog);
            UpLoadPicEvent upLoadPicEvent = (UpLoadPicEvent) event;
            Intent data = new Intent();
            String uploadListStr = new Gson().toJson(upLoadPicEvent.getItems());
            data.putExtra("uploadListStr", uploadListStr);
            setResult(RESULT_OK, data);
            this.finish();
        } else if (event instanceof CutImageEvent) {
            CutImageEvent cutImageEvent = (CutImageEvent) event;
            // Lets the editor enable or disable confirm.
            if (confirmButton != null)
                confirmButton.setEnabled(cutImageEvent.isEnable());
        }else if (event instanceof SkipFinishEvent){
            SkipFinishEvent skipFinishEvent = (SkipFinishEvent) event;
            // Unlike a cut-back, this position is used as a 0-based index. A skip of index 0 sets
            // the flag, but cutMutilPic treats a value of 0 as no skip.
            skipFinishPosition = skipFinishEvent.getPosition();
            selectList.get(skipFinishPosition).setSkip(true);
        }
    }


    /**
     * Created on the first crop-path confirm and reused by cutMutilPic and the cut-back handler.
     */
    private EditAndCutAlbumComponent extendEditComponent;
}
