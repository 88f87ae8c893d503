/*
 * Uploads picture files one at a time and reports the resulting URLs through EventBus, and can
 * also upload one picture and open a share dialog for it. Each of the three batch methods posts a
 * Runnable to a main-looper Handler that uploads the head of the caller's list. On success or
 * error the head is removed and the same method is called again, so the list is consumed until
 * empty. At that point the stored progress dialog is dismissed through message 1, an event
 * carrying the static accumulator list is posted, and the accumulator is cleared. The static state
 * (mDialog, hasShow and the accumulators) is shared by all batch methods, so it assumes one batch
 * runs at a time.
 */
package com.dratevan.dev.tutu.tool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.event.QuoteRefreshEvent;
import com.dratevan.dev.event.UpLoadCutPicEvent;
import com.dratevan.dev.event.UpLoadPicEvent;
import com.dratevan.dev.helper.BitmapHelper;
import com.dratevan.dev.helper.ShareHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.safewebviewbridge.DiDiBrowserAPI;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PicUtils {
    /**
     * Collects the full URL of each successful upload made by uploadResource(ProgressDialog, ...).
     * It is sent in UpLoadPicEvent and then cleared when that batch's list becomes empty.
     */
    public static List<String> items = new ArrayList<>();
    /**
     * Holds the dialog passed by the latest batch call; the mHandler message 1 dismisses whatever
     * this refers to at that moment.
     */
    private static ProgressDialog mDialog;

    /**
     * Accumulates items whose upload succeeded and were not marked skip, for uploadLocalResource;
     * cleared after the UpLoadCutPicEvent is posted.
     */
    private static ArrayList<MultiChooserImageItem> localImages = new ArrayList<MultiChooserImageItem>();
    /**
     * Same role as localImages, but for uploadRemoteResource.
     */
    private static ArrayList<LoveNoteAlbumItem> remoteImages  = new ArrayList<LoveNoteAlbumItem>();

    /**
     * Guards against showing the dialog again on each recursive call of a batch: the first call
     * sets it and shows the dialog, and the call that finds the list empty resets it.
     */
    private static boolean hasShow = false;

    /**
     * The list is mutated: one entry is removed per finished upload, whether it succeeded or
     * failed. For example, with [A, B, C], A uploads and its URL goes into items, leaving [B, C];
     * if B fails, it is dropped without a URL. After C, the empty list leads to the event being
     * posted with two URLs.
     */
    public static void uploadResource(final ProgressDialog dialog, final List<MultiChooserImageItem> imageslist,final int type){
        mDialog = dialog;
        if(!hasShow){hasShow = true;mDialog.show();}
        // Each step is queued on the main looper with a 10 ms delay instead of running directly,
        // so the recursive call from a listener returns before the next upload starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new upload task and listener are created for every item, so each callback
                // refers only to the current head of the list.
                final FileUploadIon fileUploadTask = new FileUploadIon(App.getInstance());
                fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
                    @Override
                    public void taskOk(Object object) {
                        FileMode.FileUploadMode fileUploadMode = (FileMode.FileUploadMode) object;
                        MyLog.e("fileUploadMode--->" + fileUploadMode.getName());
                        String path = "http://static.notes-app.example/" + fileUploadMode.getName();
                        MyLog.e("qiniu--->" + path);
                        items.add(path);
                        // The size check guards against a callback arriving after the list has
                        // already been emptied.
                        if(imageslist.size() > 0){
                            imageslist.remove(0);
                            try {
                                // The wait of 100 ms blocks whichever thread delivers the callback
                                // before the next item is queued.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadResource(dialog,imageslist,type);
                        }
                    }

                    @Override
                    public void taskError(int errorCode) {
                        // Failed items are removed in the same way as successful ones, so one bad
                        // file does not stop the batch; the wait here is 200 ms.
                        if(imageslist.size() > 0){
                            imageslist.remove(0);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadResource(dialog,imageslist,type);
                        }
                    }
                });

                if(imageslist.size() > 0){
                    // Re-encode the picture with its EXIF rotation applied before uploading
                    if(DiDiBrowserAPI.uploadLocalPicHD == 2){
                        String loadPath = imageslist.get(0).getFileName();
                        String tmpPath  = ImageUtils.getImageTempFilePath();
                        // The resize options come from the source path; inJustDecodeBounds is then
                        // cleared so the decode below returns pixels rather than only dimensions.
                        BitmapFactory.Options options = BitmapHelper.getResizeOption(loadPath);
                        options.inJustDecodeBounds = false;
                        // The EXIF degree is read from the original file, because the temporary
                        // copy written below carries the already rotated pixels.
                        int degree           = FileHelper.getExifDegree(loadPath);
                        try {
                            Bitmap bitmap        = BitmapFactory.decodeFile(loadPath,options);

                            if(degree != 0)
                                bitmap = BitmapHelper.rotate(bitmap, degree);

                            // The rotated bitmap is written to a fresh temp path and recycled only
                            // after saving.
                            BitmapHelper.SaveFile(bitmap, tmpPath);
                            if(bitmap!=null && !bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                            // The head item now points to the temp copy, so the upload below and
                            // any later reader of this item use the corrected file.
                            imageslist.get(0).setFileName(tmpPath);
                        }catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }

                    fileUploadTask.fileUpload(imageslist.get(0).getFileName(), type);
                }else{
                    // This is the end of the batch: hasShow is reset so the next batch shows its
                    // dialog again, and the dismiss happens through the handler on the main
                    // thread.
                    hasShow = false;
                    mHandler.sendEmptyMessage(1);
                    EventBus.getDefault().post(new UpLoadPicEvent(items));
                    items.clear();
                }
            }
        }, 10);
    }


    /**
     * Works like the first batch method, but it reads and rewrites getLocalpath. It stores the URL
     * on the item itself, and it reports the items rather than bare URLs, together with type, in
     * UpLoadCutPicEvent.
     */
    public static void uploadLocalResource(final ProgressDialog dialog, final List<MultiChooserImageItem> imageList,final int type){
        mDialog = dialog;
        if(!hasShow){hasShow = true;mDialog.show();}
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final FileUploadIon fileUploadTask = new FileUploadIon(App.getInstance());
                fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
                    @Override
                    public void taskOk(Object object) {
                        FileMode.FileUploadMode fileUploadMode = (FileMode.FileUploadMode) object;
                        MyLog.e("fileUploadMode--->" + fileUploadMode.getName());
                        String path = "http://static.notes-app.example/" + fileUploadMode.getName();
                        MyLog.e("qiniu--->" + path);
                        // A skipped item is still uploaded and removed, but it is not given a URL
                        // or added to localImages, so it is absent from the final event.
                        if(imageList.size() > 0 && !imageList.get(0).isSkip()){
                            imageList.get(0).setUrl(path);
                            localImages.add(imageList.get(0));
                        }

                        if(imageList.size() > 0){
                            imageList.remove(0);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadLocalResource(dialog,imageList,type);
                        }
                    }

                    @Override
                    public void taskError(int errorCode) {
                        if(imageList.size() > 0){
                            imageList.remove(0);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadLocalResource(dialog,imageList,type);
                        }
                    }
                });

                if(imageList.size() > 0){
                    // Re-encode the picture with its EXIF rotation applied before uploading
                    if(DiDiBrowserAPI.uploadLocalPicHD == 2){
                        // The EXIF correction here uses the local path, and the temp copy replaces
                        // it through setLocalpath.
                        String loadPath = imageList.get(0).getLocalpath();
                        String tmpPath  = ImageUtils.getImageTempFilePath();
                        BitmapFactory.Options options = BitmapHelper.getResizeOption(loadPath);
                        options.inJustDecodeBounds = false;
                        int degree           = FileHelper.getExifDegree(loadPath);
                        try {
                            Bitmap bitmap        = BitmapFactory.decodeFile(loadPath,options);

                            if(degree != 0)
                                bitmap = BitmapHelper.rotate(bitmap, degree);

                            BitmapHelper.SaveFile(bitmap, tmpPath);
                            if(bitmap!=null && !bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                            imageList.get(0).setLocalpath(tmpPath);
                        }catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    fileUploadTask.fileUpload(imageList.get(0).getLocalpath(), type);
                }else{
                    hasShow = false;
                    mHandler.sendEmptyMessage(1);
                    EventBus.getDefault().post(new UpLoadCutPicEvent(localImages,type));
                    localImages.clear();
                }
            }
        }, 10);
    }

    /**
     * This is the batch method for album items: it has no EXIF re-encode step and posts
     * UpLoadCutPicEvent without a type.
     */
    public static void uploadRemoteResource(final ProgressDialog dialog, final List<LoveNoteAlbumItem> imagesList,final int type){
        mDialog = dialog;
        if(!hasShow){hasShow = true;mDialog.show();}
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final FileUploadIon fileUploadTask = new FileUploadIon(App.getInstance());
                fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
                    @Override
                    public void taskOk(Object object) {
                        FileMode.FileUploadMode fileUploadMode = (FileMode.FileUploadMode) object;
                        MyLog.e("fileUploadMode--->" + fileUploadMode.getName());
                        String path = "http://static.notes-app.example/" + fileUploadMode.getName();
                        MyLog.e("qiniu--->" + path);
                        // As in the local variant, skipped items are uploaded but not collected.
                        if(imagesList.size() > 0 && !imagesList.get(0).isSkip()){
                            imagesList.get(0).setUrl(path);
                            remoteImages.add(imagesList.get(0));
                        }

                        if(imagesList.size() > 0){
                            imagesList.remove(0);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadRemoteResource(dialog,imagesList,type);
                        }
                    }

                    @Override
                    public void taskError(int errorCode) {
                        if(imagesList.size() > 0){
                            imagesList.remove(0);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            uploadRemoteResource(dialog,imagesList,type);
                        }
                    }
                });

                if(imagesList.size() > 0){
                    fileUploadTask.fileUpload(imagesList.get(0).getLocalpath(), type);
                }else{
                    hasShow = false;
                    mHandler.sendEmptyMessage(1);
                    EventBus.getDefault().post(new UpLoadCutPicEvent(remoteImages));
                    remoteImages.clear();
                }
            }
        }, 10);
    }

    /**
     * The handler is bound to the main looper so dialog dismissal runs on the UI thread no matter
     * which thread the batch finishes on; only what == 1 does anything.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // This dismisses the static mDialog, meaning the dialog of whichever batch
                    // call ran last.
                    dismiss(mDialog);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The returned fragment is built as not cancelable but is not shown; the caller must call show
     * with a fragment manager, as the single-file uploadResource does.
     */
    public static HoloDialogFragment showProgressDialog(String message){
        DialogData dlg = new DialogData("shareNotDialogFragment");
        dlg.setCancleble(false);
        dlg.setMessage(message);
        HoloDialogFragment fragment = HoloDialogFragment.getInstance(3);
        fragment.setDialogData(dlg);
        return fragment;
    }

    /**
     * The local variable starts as null, so a new ProgressDialog is created on every call. It is
     * returned unshown, not cancelable, and themed with dialog_theme.
     */
    public static ProgressDialog showProgressDialog(Context activity, String message){

        ProgressDialog mDialog = null;

        if( mDialog == null) {
            mDialog = new ProgressDialog(activity,R.style.dialog_theme);
            // The owner is set only for an Activity context, and dismiss depends on it: with a
            // non-Activity context there is no owner, so dismiss falls through to hide.
            if (activity instanceof Activity) {
                mDialog.setOwnerActivity((Activity) activity);
            }
            mDialog.setMessage(message);
            mDialog.setCancelable(false);
        }
        return mDialog;
    }

    /**
     * The dialog is dismissed only while its owner activity is alive. If there is no owner or the
     * owner is finishing, the dialog is hidden instead. A null or already closed dialog is
     * ignored.
     */
    public static void dismiss(ProgressDialog mDialog) {
        if(mDialog != null && mDialog.isShowing()){
            if(mDialog.getOwnerActivity() != null && !mDialog.getOwnerActivity().isFinishing()){
                mDialog.dismiss();
            }
        }

        // If the first block did not dismiss the dialog, it is still showing here and is hidden.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.hide();
        }
    }

    /**
     * This static field is written by initTitle just before each share dialog is built, so it
     * reflects the latest call.
     */
    public static String title;
    /**
     * Uploads a single file with upload type 1, not the type argument, which only selects the
     * title and post-share behaviour. On success, type 0 also posts QuoteRefreshEvent, and a share
     * dialog is opened with the public URL and the local file path. On failure the dialog is
     * closed and a toast is shown.
     */
    public static void uploadResource(final String filepath, final BaseActivity activity, final int type,final String from) {
        initTitle(type);
        final HoloDialogFragment dialog = PicUtils.showProgressDialog("图片上传中...");
        dialog.show(activity.getSupportFragmentManager(), "shareNotDialogFragment");
        final FileUploadIon fileUploadTask = new FileUploadIon(App.getInstance());
        fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
                dialog.dismiss();
                if(type == 0){
                    EventBus.getDefault().post(new QuoteRefreshEvent());
                }

                FileMode.FileUploadMode fileUploadMode = (FileMode.FileUploadMode) object;
                AvatarType mAvatarType = new AvatarType();
                mAvatarType.setHeight(fileUploadMode.getHeight());
                mAvatarType.setWidth(fileUploadMode.getWidth());
                mAvatarType.setHost("static.notes-app.example");
                mAvatarType.setPath(fileUploadMode.getName());
                // The URL is built from the host and the returned object name, joined by a slash.
                String path = "http://" + mAvatarType.getHost() + "/" + mAvatarType.getPath();
                Log.v("qiniu--->", path);

                // These are the platform keys passed to ShareHelper, in the order they are
                // offered.
                ArrayList<String> platforms = new ArrayList<String>();
                platforms.add("qq");
                platforms.add("qzone");
                platforms.add("sina");
                platforms.add("wxtimeline");
                platforms.add("wxsession");

                ShareHelper shareHelper = new ShareHelper(activity,from);
                shareHelper.ShowShareDialog(platforms, title, null, path, filepath, "分享成功", new ShareHelper.ShareListener() {
                    @Override
                    public void onShareSuccess(Dialog mShareDialog) {
                        // For CHAT_TYPE the activity is cast to RongChatActivity, so callers
                        // passing type 2 must supply that activity.
                        if(type == CHAT_TYPE){
                            ((RongChatActivity)activity).cancelEdit();
                        }
                    }

                    @Override
                    public void onShareFailure(Dialog mShareDialog) {

                    }
                });
            }

            @Override
            public void taskError(int errorCode) {
                dialog.dismiss();
                ToastHelper.ShowToast("网络不佳请重试");
            }
        });
        fileUploadTask.fileUpload(filepath, 1);
    }

    /**
     * Type codes from 0 to 3 map to the constants below, and any other value falls to the default
     * title.
     */
    public static void initTitle(int type){
        switch (type){
            case QUOTE_TYPE:
                title = "每日一句分享";
                break;
            case MEMORY_TYPE:
                title = "纪念日分享";
                break;
            case CHAT_TYPE:
                title = "聊天分享";
                break;
            case GUESS_TYPE:
                title = "你画我猜分享";
                break;
            default:
                title = "分享标题";
                break;
        }
    }

    /**
     * These codes are the type argument of the single-file uploadResource; they choose the share
     * title and the QUOTE and CHAT side effects.
     */
    public static final int QUOTE_TYPE  = 0;
    public static final int MEMORY_TYPE = 1;
    public static final int CHAT_TYPE   = 2;
    public static final int GUESS_TYPE  = 3;

}
