/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.lasque.tusdk.core.struct.ImageOrientation;
import org.lasque.tusdk.core.struct.TuSdkSize;

public final class BitmapHelper {
    private BitmapHelper() {
    }

    public static Bitmap imageRotaing(Bitmap image, ImageOrientation orientation) {
        if (image == null || orientation == null || orientation.degree == 0) {
            return image;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation.degree);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /** Rotates, keeps the cut rect (fractions of the image) and scales it to the output size. */
    public static Bitmap imageCorp(Bitmap image, RectF cutRect, TuSdkSize outputSize, ImageOrientation orientation) {
        Bitmap rotated = imageRotaing(image, orientation);
        if (rotated == null) {
            return null;
        }
        RectF rect = cutRect == null ? new RectF(0, 0, 1, 1) : cutRect;
        int x = Math.round(rect.left * rotated.getWidth());
        int y = Math.round(rect.top * rotated.getHeight());
        int w = Math.max(1, Math.min(rotated.getWidth() - x, Math.round(rect.width() * rotated.getWidth())));
        int h = Math.max(1, Math.min(rotated.getHeight() - y, Math.round(rect.height() * rotated.getHeight())));
        Bitmap cut = Bitmap.createBitmap(rotated, x, y, w, h);
        if (outputSize == null || outputSize.width <= 0 || outputSize.height <= 0) {
            return cut;
        }
        return Bitmap.createScaledBitmap(cut, outputSize.width, outputSize.height, true);
    }
}
