/*
 * Customises the TuSdk rotate-and-crop editor so it steps through a batch of images passed in as a
 * JSON list, with a title counter, a skip button and an optional size window for the output. The
 * fragment arguments are parsed in loadView. When isFinished is set, handleCompleteButton shows a
 * progress dialog and builds a crop result, which runs on a worker thread through
 * asyncEditWithResult and asyncProcessingIfNeedSave (save to temp or album). Back on the UI
 * thread, backUIThreadNotifyProcessing and notifyProcessing hand the saved image to the delegate,
 * or show an error when its size falls outside the window. The flags isFinished, isShow and
 * isSkipFinish are shared between the button handlers and these callbacks, and progress is
 * reported to other screens as EventBus events.
 */
package com.dratevan.dev.tutu.fragment;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.event.CutBackEvent;
import com.dratevan.dev.event.CutImageEvent;
import com.dratevan.dev.event.SkipFinishEvent;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.tutu.tool.PicUtils;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.util.ActivityCollector;
import com.dratevan.dev.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.AlbumHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ExifHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlHelper;
import org.lasque.tusdk.core.view.TuSdkTouchImageViewInterface;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.modules.components.ComponentErrorType;

public class ExtendEditTurnAndCutFragment extends TuEditTurnAndCutFragment{
    /**
     * Only one of the two lists is filled from the arguments and the other becomes an empty list,
     * so the size checks in the skip handler can read both.
     */
    private ArrayList<LoveNoteAlbumItem> remoteList;
    private ArrayList<MultiChooserImageItem> localList;
    private int position;
    private TextView titleView, completeText;
    private Button skipButton;
    /**
     * Dialog shown while skipping to the next image; other code can reach it through getDialog,
     * and it is separate from the processing dialog below.
     */
    private ProgressDialog mDialog;
    private String selectListStr, cutListStr;
    private int minWidth, minHeight, maxWidth, maxHeight;
    /**
     * Processing dialog, passed to the delegate with each result so the receiver can close it.
     */
    private ProgressDialog dialog;
    /**
     * isFinished gates handleCompleteButton; it is set through setIsFinished or after an
     * out-of-range result, and notifyProcessing clears it. isSkipFinish only picks the dialog
     * text, and a true isShow stops the dialog from being shown again.
     */
    boolean isSkipFinish = false, isShow = false, isFinished = false;

    public boolean isFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * The delegate must implement this interface, because notifyProcessing casts getDelegate() to
     * it and the cast throws otherwise.
     */
    public interface ExtendTuEditTurnAndCutFragmentDelegate extends TuEditTurnAndCutFragmentDelegate {
        public void onExtendTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment,TuSdkResult result, ProgressDialog dialog, boolean isFinished);
    }

    public ProgressDialog getDialog(){
        return mDialog;
    }

    /**
     * 获取布局id
     */
    public static int getLayoutId() {
        return R.layout.extend_impl_component_edit_turn_and_cut_fragment;
    }

    @Override
    protected void loadView(ViewGroup mainView) {
        super.loadView(mainView);
        getActivity().getActionBar().hide();
        if (getArguments() != null) {
            selectListStr = getArguments().getString("LoveNoteAlbumItem");
            // The cut list is only read when StringUtil.isNull reports the album-list string as
            // empty.
            if(StringUtil.isNull(selectListStr)){
                cutListStr = getArguments().getString("MultiChooserImageItem");
            }
            position = getArguments().getInt("position", 0);
            minWidth = getArguments().getInt("minWidth", 0);
            maxWidth = getArguments().getInt("maxWidth", 0);
            minHeight = getArguments().getInt("minHeight", 0);
            // A zero in any of the four bounds turns off the size window in the result callbacks.
            maxHeight = getArguments().getInt("maxHeight", 0);
            Gson gson=new Gson();
            if(StringUtil.isNotNull(selectListStr)){
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // LoveNoteAlbumItem objects rather than untyped maps.
                remoteList = gson.fromJson(selectListStr, new TypeToken<ArrayList<LoveNoteAlbumItem>>() {
                }.getType());
                localList = new ArrayList<>();
            }else if(StringUtil.isNotNull(cutListStr)){
                localList = gson.fromJson(cutListStr, new TypeToken<ArrayList<MultiChooserImageItem>>() {
                }.getType());
                remoteList = new ArrayList<>();
            }
        }
        titleView = (TextView) mainView.findViewById(R.id.titleView);
        mainView.findViewById(R.id.lsq_titleView).setVisibility(View.GONE);
        if(StringUtil.isNotNull(selectListStr)){
            // The first + adds integers before string concatenation, so position 0 with three
            // images gives "1/3".
            titleView.setText(position+1+"/"+remoteList.size());
            completeText = (TextView) mainView.findViewById(R.id.completeText);
            if(completeText !=null){
                // On the last image the button reads as "last picture", on any other image as
                // "next picture".
                if(position==remoteList.size()-1){
                    completeText.setText(getResources().getString(R.string.last_pic));
                }else{
                    completeText.setText(getResources().getString(R.string.next_pic));
                }
            }
        }else {
            titleView.setText(position+1+"/"+localList.size());
            completeText = (TextView) mainView.findViewById(R.id.completeText);
            if(completeText !=null){
                if(position==localList.size()-1){
                    completeText.setText(getResources().getString(R.string.last_pic));
                }else{
                    completeText.setText(getResources().getString(R.string.next_pic));
                }
            }
        }
        skipButton = (Button) mainView.findViewById(R.id.skipButton);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three images at position 1: 1 < 2, so the dialog is shown and
                // CutBackEvent(2) asks for the next image. The empty list has size -1 after the
                // subtraction, so it never matches.
                if((position<remoteList.size()-1 && !ListHelper.isNull(remoteList))
                        || (position<localList.size()-1 &&!ListHelper.isNull(localList))){
                    mDialog = PicUtils.showProgressDialog(getActivity(), getResources().getString(R.string.cut_wait));
                    mDialog.show();
                    EventBus.getDefault().post(new CutBackEvent(position + 1));
                    ActivityCollector.getInstance().pushOneActivity(getActivity());
                }
                // At the last position, SkipFinishEvent is posted and the current image is still
                // processed through the normal complete path, using the skip wording.
                if((position==remoteList.size()-1 &&! ListHelper.isNull(remoteList))
                        || (position==localList.size()-1 && !ListHelper.isNull(localList))){
                    EventBus.getDefault().post(new SkipFinishEvent(position));
                    isSkipFinish = true;
                    handleCompleteButton();
                }
            }
        });
    }

    /**
     * 执行编辑处理
     */
    @Override
    protected void handleCompleteButton()
    {
        // Nothing happens unless isFinished is already true, so a complete press before the flag
        // is set is ignored.
        if(isFinished){
            if(!isShow){
                if(isSkipFinish){
                    dialog = PicUtils.showProgressDialog(getActivity(), getResources().getString(R.string.cut_wait));
                }else{
                    dialog = PicUtils.showProgressDialog(getActivity(), getResources().getString(R.string.cut_process));
                }
                dialog.show();
            }
            if (getImageView() != null && !((TuSdkTouchImageViewInterface)getImageView()).isInAnimation())
            {
                // The result records only the crop rectangle, orientation, output size and filter;
                // the bitmap itself is loaded later on the worker thread.
                final TuSdkResult result = new TuSdkResult();
                result.cutRect = ((TuSdkTouchImageViewInterface) getImageView()).getZoomedRect();
                result.imageOrientation = ((TuSdkTouchImageViewInterface) getImageView()).getImageOrientation();
                result.outputSize = getCutSize();
                result.filterCode = getSelectedFilterCode();

                // Decoding, cropping and filtering run off the UI thread, which also makes
                // asyncProcessingIfNeedSave take its save-then-post branch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        asyncEditWithResult(result);
                    }
                }).start();
            } else {
                // While the image view is missing or still animating no result is built, so the
                // dialog is closed instead of being left open.
                PicUtils.dismiss(dialog);
            }
        }
    }

    /**
     * 异步图片处理
     *
     * @param result
     *            图片处理结果
     */
    @Override
    protected void asyncEditWithResult(TuSdkResult result)
    {
        loadOrginImage(result);
        // 执行裁剪
        if (result.outputSize != null) {
            // With an output size the image is cropped to the zoomed rectangle and rotated;
            // without one it is only rotated.
            result.image = BitmapHelper.imageCorp(result.image, result.cutRect, result.outputSize, result.imageOrientation);
        } else {
            result.image = BitmapHelper.imageRotaing(result.image, result.imageOrientation);
        }
        // 执行滤镜
        if (result.filterCode != null)
            result.image = FilterManager.shared().process(result.image, result.filterCode);

        asyncProcessingIfNeedSave(result);
    }

    @Override
    protected void asyncProcessingIfNeedSave(TuSdkResult result)
    {
        // Called on the main thread, the result goes straight to notifyProcessing with no saving
        // step.
        if (ThreadHelper.isMainThread())
            notifyProcessing(result);
        else {
            // Saving happens only when asyncNotifyProcessing returns false; temp storage takes
            // priority over the album.
            if (!asyncNotifyProcessing(result)) {
                if (isSaveToTemp())
                    saveToTemp(result);
                else if (isSaveToAlbum())
                    saveToAlbum(result);
            }

            // The result is posted back to the UI thread whether or not it was saved.
            backUIThreadNotifyProcessing(result);
        }
    }

    /**
     * 后置UI线程
     *
     * @param result 图片处理结果
     */
    @Override
    protected void backUIThreadNotifyProcessing(TuSdkResult result){
        final TuSdkResult r = result;
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                notifyProcessing(r);
                if(r!=null && r.imageSqlInfo!=null){
                    TuSdkSize imageSize = r.imageSqlInfo.size;
                    int compressWidth = imageSize.width;
                    int compressHeight = imageSize.height;
                    // The bounds are exclusive: with minWidth 100 and maxWidth 2000, a width of
                    // 100 or 2000 fails, and 101 to 1999 passes.
                    if(minWidth!=0&&maxWidth!=0&&minHeight!=0&&maxHeight!=0){
                        if(compressWidth > minWidth  && compressWidth < maxWidth
                                && compressHeight > minHeight && compressHeight < maxHeight){
                            isShow = false;
                        }else{
                            isShow = false;
                            // An image outside the window closes the dialog and shows the reset
                            // message, but only while the activity is still alive.
                            PicUtils.dismiss(dialog);
                            if(getActivity() != null && !getActivity().isFinishing()) {
                                TuSdk.messageHub().showError(getActivity(),  getString(R.string.cut_reset));
                                // Setting isFinished again here lets the user press complete once
                                // more after cropping differently.
                                isFinished = true;
                            }
                        }
                    }else{
                        isShow = false;
                    }
                }else{
                    // With no saved-image info there is nothing to check, so the dialog is simply
                    // closed.
                    isShow = false;
                    PicUtils.dismiss(dialog);
                }
            }
        });
    }

    @Override
    protected void saveToAlbum(TuSdkResult result)
    {
        // A missing bitmap means nothing was produced, so no file is written and no error is
        // shown.
        if (result == null || result.image == null) return;
        if (!checkCanSave(result)) return;
        File outputFile = null;
        if (StringHelper.isNotBlank(getSaveToAlbumName()))
            outputFile = AlbumHelper.getAlbumFile(getSaveToAlbumName());
        result.imageSqlInfo = ImageSqlHelper.saveJpgToAblum(getActivity(), result.image, getOutputCompress(), outputFile);
        File imgFile = result.imageSqlInfo == null ? null : new File(result.imageSqlInfo.path);
        // The bitmap reference is dropped once it is written, so the result carries only the file
        // info afterwards.
        result.image = null;
        // The null check runs first and short-circuits, so exists() is only called when imgFile
        // was created.
        if (result.imageSqlInfo == null || !imgFile.exists()) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            hubError(TuSdkContext.getString("lsq_save_saveToAlbum_failed"));
        } else {
            // The original metadata is copied into the saved JPEG before the album is told to
            // refresh.
            ExifHelper.writeExifInterface(result.metadata, result.imageSqlInfo.path);
            ImageSqlHelper.notifyRefreshAblum(getActivity(), result.imageSqlInfo);
        }
    }

    @Override
    protected void notifyProcessing(TuSdkResult result)
    {
        // Cleared before the delegate call, so the delegate always receives false here;
        // backUIThreadNotifyProcessing may set it back afterwards.
        isFinished = false;
        // When the base class shows a preview, the result is not passed on to the delegate.
        if (showResultPreview(result)) return;
        if(result!=null && result.imageSqlInfo!=null){
            TuSdkSize imageSize = result.imageSqlInfo.size;
            int compressWidth = imageSize.width;
            int compressHeight = imageSize.height;
            // With the size window active, out-of-range results are not delivered, and
            // backUIThreadNotifyProcessing reports them instead.
            if(minWidth!=0&&maxWidth!=0&&minHeight!=0&&maxHeight!=0){
                if(compressWidth > minWidth  && compressWidth < maxWidth
                        && compressHeight > minHeight && compressHeight < maxHeight){
                    if (getDelegate() == null) return;
                    ExtendTuEditTurnAndCutFragmentDelegate delegate = (ExtendTuEditTurnAndCutFragmentDelegate)getDelegate();
                    delegate.onExtendTuEditTurnAndCutFragmentEdited(this, result,dialog, isFinished);
                }
            }else{
                if (getDelegate() == null) return;
                ExtendTuEditTurnAndCutFragmentDelegate delegate = (ExtendTuEditTurnAndCutFragmentDelegate)getDelegate();
                delegate.onExtendTuEditTurnAndCutFragmentEdited(this, result,dialog, isFinished);
            }
        }
    }

    /**
     * 检查是否可以保存
     */
    private boolean checkCanSave(TuSdkResult result)
    {
        ComponentErrorType errorType = canSaveFile();
        // A null error type from canSaveFile means saving is allowed; any other value is reported
        // through notifyError and blocks the save.
        if (errorType == null) return true;

        notifyError(result, errorType);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击手机上的返回键，返回上一层
                // The back key notifies listeners that cropping was abandoned and finishes every
                // activity collected during skipping before leaving this fragment.
                EventBus.getDefault().post(new CutImageEvent(true));
                ActivityCollector.getInstance().finishAllActivity();
                // With no fragments on the back stack the host activity is closed; otherwise only
                // this fragment is popped.
                if (backStackEntryCount() == 0){
                    dismissActivity();
                }else{
                    popFragment();
                }
                break;
        }
        // Returns true for every key code, so key-up events never reach other handlers.
        return true;
    }

    @Override
    public void navigatorBarLeftAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        super.navigatorBarLeftAction(button);
    }

    @Override
    public void navigatorBarBackAction(TuSdkNavigatorBar.NavigatorBarButtonInterface button) {
        // Same exit sequence as the hardware back key, so both paths leave the collected
        // activities and listeners in the same state.
        EventBus.getDefault().post(new CutImageEvent(true));
        ActivityCollector.getInstance().finishAllActivity();
        if (backStackEntryCount() == 0){
            dismissActivity();
        }else{
            popFragment();
        }
    }
}
