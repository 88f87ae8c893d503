/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

/** The filter editor; with no filter engine it hands the image back unchanged. */
public class TuEditComponent extends TuSdkComponent {
    protected Bitmap image;
    protected ImageSqlInfo imageSqlInfo;
    protected File tempFilePath;

    public TuEditComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuEditComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public TuEditComponent setImageSqlInfo(ImageSqlInfo info) {
        this.imageSqlInfo = info;
        return this;
    }

    public TuEditComponent setTempFilePath(File file) {
        this.tempFilePath = file;
        return this;
    }

    @Override
    public TuEditComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        TuSdkResult result = new TuSdkResult();
        result.image = image;
        result.imageSqlInfo = imageSqlInfo;
        result.imageFile = tempFilePath;
        if (delegate != null) {
            delegate.onComponentFinished(result, image == null && tempFilePath == null ? new Error("no image") : null, null);
        }
    }
}
