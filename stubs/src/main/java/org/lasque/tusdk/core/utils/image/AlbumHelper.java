/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils.image;

import android.os.Environment;

import java.io.File;

/** Album folders under the shared Pictures folder. */
public final class AlbumHelper {
    private AlbumHelper() {
    }

    public static File getAblumPath(String albumName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        dir.mkdirs();
        return dir;
    }

    public static File getAlbumFile(String albumName) {
        return new File(getAblumPath(albumName), "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
