package com.dratevan.dev.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names derived from urls and upload keys, and plain file operations on local storage.
 */
public class FileHelper {

    /** Copies src over dst, making dst's folder; false when src can't be read or dst written. */
    public static boolean copyFile(String src, String dst) {
        File target = new File(dst);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the file into the gallery's reach and lets the media scanner know. */
    public static boolean savePath(Context context, String src, String dst) {
        boolean copied = copyFile(src, dst);
        if (copied) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dst))));
        }
        return copied;
    }

    /** The last path segment, without a query: "http://h/a/b.jpg?x=1" gives "b.jpg". */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The last path segment without its extension: "a/b.jpg" gives "b". */
    public static String getNameWithoutSuffix(String path) {
        String name = getFileNameByUrl(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The cache file name of an image url: its last path segment. */
    public static String getImageUriFileName(String url) {
        return getFileNameByUrl(url);
    }

    /** The cache file name of a picture url, the same as {@link #getImageUriFileName}. */
    public static String getPicByUrlWithSuffixWithSpliter(String url) {
        return getImageUriFileName(url);
    }

    /** Degrees the image must turn to stand upright, from its EXIF orientation; 0 when unknown. */
    public static int getExifDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Deletes what the folder holds, keeping the folder. */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
    }

    public static void clearDirectory(String dir) {
        clearDirectory(new File(dir));
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFiles(File file) {
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        file.delete();
    }

    /** Upload key "type_timestamp_index". */
    public static String getUploadFileName(long timestamp, int type, int index) {
        return type + "_" + timestamp + "_" + index;
    }

    public static String getUploadFileName(long timestamp, int type) {
        return getUploadFileName(timestamp, type, 0);
    }

    public static String getFeedbackFileName(long timestamp, int type, int index) {
        return "feedback_" + getUploadFileName(timestamp, type, index);
    }

    /** Upload key "type_" + SHA-1 of the other parts, so equal parts give the same key. */
    public static String getUploadFileNameShaName(long timestamp, int type, int random, String path) {
        return type + "_" + sha1(timestamp + "_" + random + "_" + path);
    }

    public static String getUploadFileNameShaName(String roomId, int type, String salt, String name) {
        return type + "_" + sha1(roomId + "_" + salt + "_" + name);
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
