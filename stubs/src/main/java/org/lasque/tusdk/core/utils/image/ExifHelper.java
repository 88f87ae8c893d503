/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.core.utils.image;

import android.media.ExifInterface;

public final class ExifHelper {
    private ExifHelper() {
    }

    /** Copies the orientation and date of the source metadata into the saved file. */
    public static void writeExifInterface(ExifInterface metadata, String path) {
        if (metadata == null || path == null) {
            return;
        }
        try {
            ExifInterface target = new ExifInterface(path);
            for (String tag : new String[]{ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME}) {
                String value = metadata.getAttribute(tag);
                if (value != null) {
                    target.setAttribute(tag, value);
                }
            }
            target.saveAttributes();
        } catch (java.io.IOException ignored) {
            // the file keeps no metadata
        }
    }
}
