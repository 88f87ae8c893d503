package com.dratevan.dev.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.image.BitmapSaver;

/**
 * Draws a view into a JPEG file for sharing (favourites, chat records); the picture is drawn at
 * 1/sampleSize of the view's size.
 */
public class Convert2PicUtil {

    private final int sampleSize;

    public Convert2PicUtil(Context context, int sampleSize) {
        this.sampleSize = Math.max(1, sampleSize);
    }

    /** The whole view, a scroll view's content at its full height; the file's path, "" on failure. */
    public String convertToPic(View view) {
        View content = view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0
                ? ((ScrollView) view).getChildAt(0) : view;
        return save(content, content.getWidth(), content.getHeight());
    }

    /** The view as it shows on screen; the file's path, "" on failure. */
    public String convertToPicWithVisualView(View view) {
        return save(view, view.getWidth(), view.getHeight());
    }

    private String save(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width / sampleSize, height / sampleSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.scale(1f / sampleSize, 1f / sampleSize);
        view.draw(canvas);
        String path = FileUtils2.newTempPath(".jpg");
        return BitmapSaver.save(bitmap, path) ? path : "";
    }
}
