/*
 * Opens the rotate-and-crop editor for one bitmap, sizing the crop from a chosen image item's
 * width, and saves the result to the "TuTu" album without a temp file. showComponent wraps the
 * bitmap in a result and calls openTuEditTurnAndCut, which builds the option and presents the
 * custom fragment. The class also implements the fragment delegate, but the fragment receives the
 * constructor's delegate instead.
 */
package com.dratevan.dev.tutu.component;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dratevan.dev.tutu.fragment.ExtendEditAndCutFragment;
import com.dratevan.dev.ui.adapter.modular.MultiChooserImageItem;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class FavEditAndCutComponent extends BaseComponent implements TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {

    private TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate delegate;
    private Bitmap bitmap;
    /**
     * item supplies the crop width and must be non-null when showComponent runs.
     */
    private MultiChooserImageItem item;
    public FavEditAndCutComponent(TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate delegate
            , Bitmap bitmap, MultiChooserImageItem item) {
        this.delegate = delegate;
        this.bitmap = bitmap;
        this.item = item;
    }

    @Override
    public void showComponent(Activity activity) {
        if (activity == null) return;
        componentHelper = new TuSdkHelperComponent(activity);
        TuSdkResult result = new TuSdkResult();
        result.image = bitmap;
        openTuEditTurnAndCut(result, null, null);
    }

    private void openTuEditTurnAndCut(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result == null || error != null) return;
        TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();
        editTurnAndCutOption.setComponentClazz(ExtendEditAndCutFragment.class);
        editTurnAndCutOption.setRootViewLayoutId(ExtendEditAndCutFragment.getLayoutId());
        editTurnAndCutOption.setEnableFilters(true);
        editTurnAndCutOption.setEnableFiltersHistory(true);
        editTurnAndCutOption.setEnableOnlineFilter(true);
        editTurnAndCutOption.setDisplayFiltersSubtitles(true);
        // 配置裁剪大小
        int width = item.getWidth();
        if (width != 0) {
            editTurnAndCutOption.setCutSize(new TuSdkSize(width, (int) (width * 1.78f)));
        }

        // 配置相册名称
        editTurnAndCutOption.setSaveToAlbum(true);
        editTurnAndCutOption.setSaveToAlbumName("TuTu");
        // 此场景不需要保存到临时文件
        editTurnAndCutOption.setSaveToTemp(false);
        TuEditTurnAndCutFragment editTurnAndCutFragment = editTurnAndCutOption.fragment();
        editTurnAndCutFragment.setImage(result.image);
        editTurnAndCutFragment.setDelegate(delegate);
        // Only the modal path runs here, because showComponent passes a null last fragment.
        if (lastFragment == null) {
            componentHelper.presentModalNavigationActivity(editTurnAndCutFragment);
        } else {
            lastFragment.pushFragment(editTurnAndCutFragment);
        }
    }

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment,
                                                 TuSdkResult result) {
        // With no result preview, the fragment's hub and activity are dismissed immediately; when
        // a preview is shown, the callback only logs.
        if (!fragment.isShowResultPreview()) {
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();
        }
        TLog.d("onTuEditTurnAndCutFragmentEdited: %s", result);
    }

    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        // Logs and returns false without any further handling of the result.
        TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
        return false;
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        // Errors are only logged; nothing is shown to the user.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

}
