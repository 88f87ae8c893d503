/* Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper, not served): shows a bitmap, rotates/flips it and crops the centred area of the aspect ratio. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectX = 1;
    private int aspectY = 1;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap decoded = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // left empty: the view stays blank, as with an unreadable image
            }
            Bitmap result = decoded;
            main.post(() -> setImageBitmap(result));
        }).start();
    }

    public void clearImage() {
        setImageBitmap(null);
    }

    public void resetCropRect() {
    }

    public void setShowProgressBar(boolean show) {
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        fixedAspectRatio = true;
    }

    private void transform(Matrix matrix) {
        if (bitmap != null) {
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        transform(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
    }

    public void getCroppedImageAsync() {
        CropResult result;
        try {
            Bitmap cropped = getCroppedImage();
            result = cropped == null ? new CropResult(null, new IllegalStateException("no image")) : new CropResult(cropped, null);
        } catch (RuntimeException e) {
            result = new CropResult(null, e);
        }
        CropResult done = result;
        main.post(() -> {
            if (listener != null) {
                listener.onCropImageComplete(this, done);
            }
        });
    }
}
