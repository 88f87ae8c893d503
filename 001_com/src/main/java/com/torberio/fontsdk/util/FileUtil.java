package com.torberio.fontsdk.util;

/**
 * File names of the font kit's cached downloads.
 */
public class FileUtil {

    /** The last path segment of the url, without query or fragment: ".../fontList.php?a=1" gives "fontList.php". */
    public static String getFileNameFromUrl(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
