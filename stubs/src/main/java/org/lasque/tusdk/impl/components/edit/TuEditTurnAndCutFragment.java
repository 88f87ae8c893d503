/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.ImageOrientation;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.AlbumHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlHelper;
import org.lasque.tusdk.core.view.TuSdkTouchImageViewInterface;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.ComponentErrorType;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

/**
 * Shows the image with the centred area of the cut size's aspect as the cut; the view named lsq_completeButton in the
 * root layout crops it (off the main thread), saves it as asked and reports the result to the delegate on the main
 * thread; lsq_backButton leaves.
 */
public class TuEditTurnAndCutFragment extends TuFragment {
    public interface TuEditTurnAndCutFragmentDelegate extends TuSdkComponent.TuSdkComponentErrorListener {
        void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

        boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);
    }

    private class EditImageView extends ImageView implements TuSdkTouchImageViewInterface {
        EditImageView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        public boolean isInAnimation() {
            return false;
        }

        @Override
        public RectF getZoomedRect() {
            if (image == null || cutSize == null || cutSize.width <= 0 || cutSize.height <= 0) {
                return new RectF(0, 0, 1, 1);
            }
            float imageRatio = (float) image.getWidth() / image.getHeight();
            float cutRatio = (float) cutSize.width / cutSize.height;
            if (cutRatio < imageRatio) {
                float w = cutRatio / imageRatio;
                return new RectF((1 - w) / 2, 0, (1 + w) / 2, 1);
            }
            float h = imageRatio / cutRatio;
            return new RectF(0, (1 - h) / 2, 1, (1 + h) / 2);
        }

        @Override
        public ImageOrientation getImageOrientation() {
            return ImageOrientation.Up;
        }
    }

    private Bitmap image;
    private TuEditTurnAndCutFragmentDelegate delegate;
    private TuSdkSize cutSize;
    private boolean saveToAlbum;
    private boolean saveToTemp;
    private String saveToAlbumName;
    private int outputCompress = 90;
    private EditImageView imageView;

    public void setImage(Bitmap image) {
        this.image = image;
        if (imageView != null) {
            imageView.setImageBitmap(image);
        }
    }

    public Bitmap getImage() {
        return image;
    }

    public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuEditTurnAndCutFragmentDelegate getDelegate() {
        return delegate;
    }

    public void setCutSize(TuSdkSize cutSize) {
        this.cutSize = cutSize;
    }

    public TuSdkSize getCutSize() {
        return cutSize;
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    public boolean isSaveToAlbum() {
        return saveToAlbum;
    }

    public void setSaveToTemp(boolean saveToTemp) {
        this.saveToTemp = saveToTemp;
    }

    public boolean isSaveToTemp() {
        return saveToTemp;
    }

    public void setSaveToAlbumName(String saveToAlbumName) {
        this.saveToAlbumName = saveToAlbumName;
    }

    public String getSaveToAlbumName() {
        return saveToAlbumName;
    }

    public int getOutputCompress() {
        return outputCompress;
    }

    /** No filters: always null. */
    public String getSelectedFilterCode() {
        return null;
    }

    public View getImageView() {
        return imageView;
    }

    private View named(ViewGroup root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    @Override
    protected void loadView(ViewGroup mainView) {
        super.loadView(mainView);
        imageView = new EditImageView(mainView.getContext());
        imageView.setImageBitmap(image);
        View wrap = named(mainView, "lsq_imageWrapView");
        ViewGroup holder = wrap instanceof ViewGroup ? (ViewGroup) wrap : mainView;
        holder.addView(imageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View complete = named(mainView, "lsq_completeButton");
        if (complete != null) {
            complete.setOnClickListener(v -> handleCompleteButton());
        }
        View back = named(mainView, "lsq_backButton");
        if (back != null) {
            back.setOnClickListener(v -> navigatorBarBackAction(null));
        }
    }

    protected void handleCompleteButton() {
        if (imageView == null) {
            return;
        }
        TuSdkResult result = new TuSdkResult();
        result.cutRect = imageView.getZoomedRect();
        result.imageOrientation = imageView.getImageOrientation();
        result.outputSize = getCutSize();
        result.filterCode = getSelectedFilterCode();
        new Thread(() -> asyncEditWithResult(result)).start();
    }

    protected void loadOrginImage(TuSdkResult result) {
        result.image = image;
    }

    protected void asyncEditWithResult(TuSdkResult result) {
        loadOrginImage(result);
        result.image = BitmapHelper.imageCorp(result.image, result.cutRect, result.outputSize, result.imageOrientation);
        asyncProcessingIfNeedSave(result);
    }

    protected boolean asyncNotifyProcessing(TuSdkResult result) {
        return delegate != null && delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result);
    }

    protected void asyncProcessingIfNeedSave(TuSdkResult result) {
        if (!asyncNotifyProcessing(result)) {
            if (isSaveToTemp()) {
                saveToTemp(result);
            } else if (isSaveToAlbum()) {
                saveToAlbum(result);
            }
        }
        backUIThreadNotifyProcessing(result);
    }

    protected void saveToTemp(TuSdkResult result) {
        if (result.image == null || getActivity() == null) {
            return;
        }
        File file = new File(getActivity().getCacheDir(), "tusdk_" + System.currentTimeMillis() + ".jpg");
        result.imageSqlInfo = ImageSqlHelper.saveJpgToAblum(getActivity(), result.image, getOutputCompress(), file);
        result.imageFile = file;
    }

    protected void saveToAlbum(TuSdkResult result) {
        if (result.image == null) {
            return;
        }
        if (canSaveFile() != null) {
            notifyError(result, canSaveFile());
            return;
        }
        File file = saveToAlbumName == null ? null : AlbumHelper.getAlbumFile(saveToAlbumName);
        result.imageSqlInfo = ImageSqlHelper.saveJpgToAblum(getActivity(), result.image, getOutputCompress(), file);
        ImageSqlHelper.notifyRefreshAblum(getActivity(), result.imageSqlInfo);
    }

    protected void backUIThreadNotifyProcessing(TuSdkResult result) {
        runOnUiThread(() -> notifyProcessing(result));
    }

    protected boolean showResultPreview(TuSdkResult result) {
        return false;
    }

    protected void notifyProcessing(TuSdkResult result) {
        if (showResultPreview(result) || delegate == null) {
            return;
        }
        delegate.onTuEditTurnAndCutFragmentEdited(this, result);
    }

    /** Null when files can be saved. */
    protected ComponentErrorType canSaveFile() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? null : ComponentErrorType.TypeNotFoundSDCard;
    }

    protected void notifyError(TuSdkResult result, ComponentErrorType type) {
        if (delegate != null) {
            delegate.onComponentError(this, result, new Error(type.name()));
        }
    }
}
