/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ExifInterface;

import org.lasque.tusdk.core.struct.ImageOrientation;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    public Bitmap image;
    public File imageFile;
    public ImageSqlInfo imageSqlInfo;
    /** The kept part of the image, as fractions (0..1) of its width and height. */
    public RectF cutRect;
    public ImageOrientation imageOrientation;
    public TuSdkSize outputSize;
    public String filterCode;
    public ExifInterface metadata;
}
