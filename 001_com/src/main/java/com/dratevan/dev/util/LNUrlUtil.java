/*
 * Classifies a URI as video or image by the MIME type that MimeTypeMap gives for its file
 * extension. getMimeType returns "" when the extension is unknown or the lookup throws, so both
 * checks then return false.
 */
package com.dratevan.dev.util;

import android.webkit.MimeTypeMap;

public class LNUrlUtil {

    public static boolean isVideo(String uri) {
        String contentType = getMimeType(uri);
        return contentType.startsWith("video/");
    }

    public static boolean isImage(String uri) {
        String contentType = getMimeType(uri);
        return contentType.startsWith("image/");
    }

    private static String getMimeType(String uri) {
        String type = "";
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == null) {
            type = "";
        }
        return type;
    }

}
