/*
 * Opens the SDK's multi-tool editor on one bitmap with a reduced tool set and a crop ratio picked
 * from the cutSize text in UploadLocalPictureType. showComponent wraps the bitmap in a result and
 * calls openEditMultiple. That method builds the component from the activity or a given fragment,
 * tunes its edit and cutter options, and shows it. The outcome goes to the constructor's delegate,
 * and the component closes itself when done.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dratevan.dev.safewebviewbridge.Type.UploadLocalPictureType;
import com.dratevan.dev.tutu.fragment.ExtendEditMutipleFragment;
import com.dratevan.dev.util.StringUtil;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.edit.TuEditCuterOption;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.lasque.tusdk.modules.components.edit.TuEditActionType;

public class EditMultipleComponent extends BaseComponent {

    private TuSdkComponent.TuSdkComponentDelegate delegate;
    private UploadLocalPictureType uploadLocalPictureType;
    private Bitmap bitmap;
    public EditMultipleComponent(TuSdkComponent.TuSdkComponentDelegate delegate,
                                 Bitmap bitmap,
                                 UploadLocalPictureType uploadLocalPictureType) {
        this.delegate = delegate;
        this.bitmap = bitmap;
        // uploadLocalPictureType is read in openEditMultiple without a null check, so callers must
        // pass a non-null value.
        this.uploadLocalPictureType = uploadLocalPictureType;
    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        componentHelper = new TuSdkHelperComponent(activity);
        TuSdkResult result = new TuSdkResult();
        result.image = bitmap;
        openEditMultiple(result, null, null);
    }

    /**
     * A null result or any error returns with nothing shown. A non-null lastFragment opens the
     * editor from that fragment; otherwise it opens from componentHelper's activity, so
     * showComponent must have created the helper first.
     */
    public void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result == null || error != null) return;
        TuEditMultipleComponent editMultipleComponent;
        if (lastFragment == null) {
            editMultipleComponent = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        } else {
            editMultipleComponent = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }
        //设置Fragment
        TuEditMultipleOption editMultipleOption = editMultipleComponent.componentOption().editMultipleOption();

        //禁用撤销恢复功能
        editMultipleOption.setDisableStepsSave(true);
        //禁用模块
        editMultipleOption.disableModule(TuEditActionType.TypeSticker);
        // Ten module types are disabled in all, counting the sticker module above; any type not
        // listed stays available.
        editMultipleOption.disableModule(TuEditActionType.TypeHolyLight);
        editMultipleOption.disableModule(TuEditActionType.TypeSharpness);
        editMultipleOption.disableModule(TuEditActionType.TypeAdjust);
        editMultipleOption.disableModule(TuEditActionType.TypeAperture);
        editMultipleOption.disableModule(TuEditActionType.TypeSkin);
        editMultipleOption.disableModule(TuEditActionType.TypeSmudge);
        editMultipleOption.disableModule(TuEditActionType.TypeVignette);
        editMultipleOption.disableModule(TuEditActionType.TypeUnknow);
        editMultipleOption.disableModule(TuEditActionType.TypeWipeFilter);

        //自定义 Fragment
        editMultipleOption.setComponentClazz(ExtendEditMutipleFragment.class);
        editMultipleOption.setRootViewLayoutId(ExtendEditMutipleFragment.getLayoutId());
        // The cutter's ratio type follows the exact cutSize text, and each orientation pair maps
        // to one value: "3:2" or "2:3" to 4, "16:9" or "9:16" to 16, "4:3" or "3:4" to 8.
        TuEditCuterOption tuEditCuterOption = editMultipleComponent.componentOption().editCuterOption();
        // 按 cutSize 选择裁剪比例类型
        if (StringUtil.isNotNull(uploadLocalPictureType.getCutSize())) {
            if ("3:2".equals(uploadLocalPictureType.getCutSize()) || "2:3".equals(uploadLocalPictureType.getCutSize())) {
                tuEditCuterOption.setRatioType(4);
            } else if ("16:9".equals(uploadLocalPictureType.getCutSize()) || "9:16".equals(uploadLocalPictureType.getCutSize())) {
                tuEditCuterOption.setRatioType(16);
            } else if ("4:3".equals(uploadLocalPictureType.getCutSize()) || "3:4".equals(uploadLocalPictureType.getCutSize())){
                tuEditCuterOption.setRatioType(8);
            } else {
                // Any other text, such as "1:1" or "3 : 2" with spaces, falls back to 2, as does a
                // cutSize that StringUtil.isNotNull rejects.
                tuEditCuterOption.setRatioType(2);
            }
        } else {
            tuEditCuterOption.setRatioType(2);
        }


        // The image, its database info and its temp path all come from result; from showComponent
        // only the image is set.
        editMultipleComponent
                .setImage(result.image)
                .setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }
}
