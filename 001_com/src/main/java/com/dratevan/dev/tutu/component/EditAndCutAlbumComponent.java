/*
 * Opens a rotate-and-crop screen for one bitmap picked from either a remote or a local image list.
 * The crop box comes from the list entry at position and from the rules in UploadLocalPictureType.
 * Callers set the bitmap, position, lists and delegate through the setters before showComponent,
 * which wraps the bitmap in a result and goes straight to the editor. The chosen list, the
 * position and any size limits reach the fragment as Bundle arguments, with the list serialized by
 * Gson.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.dratevan.dev.helper.ListHelper;
import com.dratevan.dev.safewebviewbridge.Type.UploadLocalPictureType;
import com.dratevan.dev.tutu.fragment.ExtendEditTurnAndCutFragment;
import com.dratevan.dev.ui.adapter.modular.LoveNoteAlbumItem;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;
import com.dratevan.dev.util.StringUtil;

import java.util.ArrayList;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class EditAndCutAlbumComponent extends BaseComponent {

    private ExtendEditTurnAndCutFragment.ExtendTuEditTurnAndCutFragmentDelegate delegate;
    private Bitmap bitmap;
    private int position;
    /**
     * Both lists start empty. The remote list is used whenever ListHelper does not report it as
     * empty, and the local list is read only otherwise.
     */
    private ArrayList<LoveNoteAlbumItem> remoteList = new ArrayList<>();
    private ArrayList<MultiChooserImageItem> localList = new ArrayList<>();
    private UploadLocalPictureType uploadLocalPictureType;
    /**
     * The four limits stay 0 unless a size-limit string is parsed, and they keep their values
     * between calls on the same instance.
     */
    private int minWidth;
    private int maxWidth;
    private int minHeight;
    private int maxHeight;
    /**
     * A null uploadLocalPictureType selects a fixed 640 by 640 crop instead of sizing from the
     * image.
     */
    public EditAndCutAlbumComponent(UploadLocalPictureType uploadLocalPictureType) {
        this.uploadLocalPictureType = uploadLocalPictureType;
    }

    public void setDelegate(ExtendEditTurnAndCutFragment.ExtendTuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * position indexes whichever list is used, so it must lie within that list.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectList(ArrayList<LoveNoteAlbumItem> selectList) {
        this.remoteList = selectList;
    }

    public void setCutList(ArrayList<MultiChooserImageItem> cutList) {
        this.localList = cutList;
    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        componentHelper = new TuSdkHelperComponent(activity);
        TuSdkResult result = new TuSdkResult();
        result.image = bitmap;
        openTuEditTurnAndCut(result, null, null);
    }

    /**
     * showComponent is the only caller and always passes a null error and a null last fragment.
     */
    private void openTuEditTurnAndCut(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result == null || error != null) return;
        TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();
        editTurnAndCutOption.setComponentClazz(ExtendEditTurnAndCutFragment.class);
        editTurnAndCutOption.setRootViewLayoutId(ExtendEditTurnAndCutFragment.getLayoutId());
        editTurnAndCutOption.setEnableFilters(true);
        editTurnAndCutOption.setEnableFiltersHistory(true);
        editTurnAndCutOption.setEnableOnlineFilter(true);
        editTurnAndCutOption.setDisplayFiltersSubtitles(true);
        if (uploadLocalPictureType != null) {
            String cutType = uploadLocalPictureType.getCutSize();
            // A nonzero cutRatio takes priority over cutSize. The crop keeps the image's width and
            // sets height to width / cutRatio, truncated: width 900 with ratio 1.5 gives 900 by
            // 600.
            float cutRatio = uploadLocalPictureType.getCutRatio();
            //裁剪功能
            // 1 按照  cutRatio 进行裁剪
            // 2 按照  cutSize  进行裁剪, 此功能 cutSize  格式为:  "3:2"  (宽比高，"3:2"  左边是宽)

            if (cutRatio != 0) {
                if (ListHelper.isNull(remoteList)) {
                    // With both lists empty the method returns here and no editor is shown.
                    if (ListHelper.isNull(localList)) return;
                    editTurnAndCutOption.setCutSize(new TuSdkSize(localList.get(position).getWidth(), (int) (localList.get(position).getWidth() / cutRatio)));
                } else {
                    editTurnAndCutOption.setCutSize(new TuSdkSize(remoteList.get(position).getWidth(), (int) (remoteList.get(position).getWidth() / cutRatio)));
                }
            } else if (StringUtil.isNotNull(cutType)) {
                // Width and height come from the text on each side of the colon; a missing or
                // non-integer side stays 0.
                int width = 0, height = 0;
                if (StringUtil.isInteger(cutType.split(":")[0])) {
                    width = Integer.valueOf(cutType.split(":")[0]);
                }
                if (cutType.split(":").length > 1 && StringUtil.isInteger(cutType.split(":")[1])) {
                    height = Integer.valueOf(cutType.split(":")[1]);
                }
                // Height is width * height / width in integer math: "3:2" with image width 900
                // gives 900 * 2 / 3 = 600.
                if (width != 0 && height != 0) {
                    if (ListHelper.isNull(remoteList)) {
                        // Unlike the other branches, empty lists here do not return; the editor
                        // opens with no crop size set.
                        if (!ListHelper.isNull(localList)) {
                            editTurnAndCutOption.setCutSize(new TuSdkSize(localList.get(position).getWidth(),
                                    localList.get(position).getWidth() * height / width));
                            Log.v("cutResult", "cutWidth: " + localList.get(position).getWidth());
                            Log.v("cutResult", "cutHeight: " + localList.get(position).getWidth() * height / width);
                        }
                    } else {
                        editTurnAndCutOption.setCutSize(new TuSdkSize(remoteList.get(position).getWidth(),
                                remoteList.get(position).getWidth() * height / width));
                        Log.v("cutResult", "cutWidth: " + remoteList.get(position).getWidth());
                        Log.v("cutResult", "cutHeight: " + remoteList.get(position).getWidth() * height / width);
                    }
                } else {
                    // A cutSize such as "3" or "a:2" leaves one side at zero, so the crop falls
                    // back to the image's own width and height.
                    if (ListHelper.isNull(remoteList)) {
                        if (ListHelper.isNull(localList)) return;
                        editTurnAndCutOption.setCutSize(new TuSdkSize(localList.get(position).getWidth(), localList.get(position).getHeight()));
                    } else {
                        editTurnAndCutOption.setCutSize(new TuSdkSize(remoteList.get(position).getWidth(), remoteList.get(position).getHeight()));
                    }
                }
            } else {
                // With neither a ratio nor a cutSize, the crop is the stored image size.
                if (ListHelper.isNull(remoteList)) {
                    if (ListHelper.isNull(localList)) return;
                    editTurnAndCutOption.setCutSize(new TuSdkSize(localList.get(position).getWidth(), localList.get(position).getHeight()));
                } else {
                    editTurnAndCutOption.setCutSize(new TuSdkSize(remoteList.get(position).getWidth(), remoteList.get(position).getHeight()));
                }
            }

            // filterData's result is read as four values in order: min width, max width, min
            // height, max height.
            String onlinePictureSizeLimit = uploadLocalPictureType.getSizeLimit();
            if (StringUtil.isNotNull(onlinePictureSizeLimit)) {
                int[] sizeLimits = LoveNoteAlbumItem.filterData(onlinePictureSizeLimit);
                minWidth = sizeLimits[0];
                maxWidth = sizeLimits[1];
                minHeight = sizeLimits[2];
                maxHeight = sizeLimits[3];
            }
        } else {
            // 配置裁剪大小
            editTurnAndCutOption.setCutSize(new TuSdkSize(640, 640));
        }

        // 配置相册名称
        editTurnAndCutOption.setSaveToAlbum(true);
        editTurnAndCutOption.setSaveToAlbumName("TuTu");
        // 此场景不需要保存到临时文件
        editTurnAndCutOption.setSaveToTemp(false);
        // The cast relies on setComponentClazz above selecting ExtendEditTurnAndCutFragment as the
        // class the option builds.
        final ExtendEditTurnAndCutFragment editTurnAndCutFragment = (ExtendEditTurnAndCutFragment) editTurnAndCutOption.fragment();
        editTurnAndCutFragment.setImage(result.image);

        Bundle bundle = new Bundle();
        // Only one list goes into the arguments, keyed by its item class name. It is chosen by the
        // same remote-first rule used for the crop size.
        if (ListHelper.isNull(remoteList)) {
            Gson gson = new Gson();
            String localJson = gson.toJson(localList);
            bundle.putString("MultiChooserImageItem", localJson);
        } else {
            Gson gson = new Gson();
            String remoteJson = gson.toJson(remoteList);
            bundle.putString("LoveNoteAlbumItem", remoteJson);
        }

        bundle.putInt("position", position);
        bundle.putInt("minWidth", minWidth);
        bundle.putInt("maxWidth", maxWidth);
        bundle.putInt("minHeight", minHeight);
        bundle.putInt("maxHeight", maxHeight);
        editTurnAndCutFragment.setArguments(bundle);
        editTurnAndCutFragment.setDelegate(delegate);
        // lastFragment is null on the only call path, so the fragment opens as a new modal screen.
        if (lastFragment == null) {
            componentHelper.presentModalNavigationActivity(editTurnAndCutFragment);
        } else {
            lastFragment.pushFragment(editTurnAndCutFragment);
        }
        // setIsFinished(true) runs 500 ms later on a Handler bound to the calling thread, which
        // must have a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editTurnAndCutFragment.setIsFinished(true);
            }
        }, 500);
    }
}
