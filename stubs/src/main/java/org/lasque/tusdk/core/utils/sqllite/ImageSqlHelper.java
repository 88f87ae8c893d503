/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils.sqllite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.image.AlbumHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageSqlHelper {
    private ImageSqlHelper() {
    }

    /** Writes the image as JPEG (quality 0..100) to the file, or to a new file of the default album; null on failure. */
    public static ImageSqlInfo saveJpgToAblum(Context context, Bitmap image, int quality, File file) {
        File target = file != null ? file : AlbumHelper.getAlbumFile("TuSdk");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!image.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        ImageSqlInfo info = new ImageSqlInfo();
        info.path = target.getPath();
        info.size = new TuSdkSize(image.getWidth(), image.getHeight());
        return info;
    }

    /** Tells the media scanner about the saved file. */
    public static void notifyRefreshAblum(Context context, ImageSqlInfo info) {
        if (context != null && info != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(info.path))));
        }
    }
}
