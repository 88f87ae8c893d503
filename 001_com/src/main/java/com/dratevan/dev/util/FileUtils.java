package com.dratevan.dev.util;

import android.content.Context;
import android.os.Environment;

import com.dratevan.dev.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/** Files of the app: sizes of the cache folders, clearing them, copying and reading files. */
public class FileUtils {
    /** Size units of getFileOrFilesSize. */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static boolean isHttpFile(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The text after the last dot of the name; null when there is none. */
    public static String getExtensionName(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1) : null;
    }

    /** The last path segment of the URL, without its query. */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** Deletes the folder's contents, folders included; the folder itself stays. */
    public static void deleteAllFiles(String dir) {
        clearDir(dir);
    }

    public static void clearDir(String dir) {
        File[] children = dir == null ? null : new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    public static void clearFiles(String... dirs) {
        for (String dir : dirs) {
            clearDir(dir);
        }
    }

    public static void clearnFiles(String... dirs) {
        clearFiles(dirs);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** The size of the file or folder in the unit (SIZETYPE_B … SIZETYPE_GB). */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long size = sizeOf(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    /** The folders' total size as text: "0B", "512B", "1.50KB", "12.00MB", "1.02GB". */
    public static String getAutoFileOrFilesListSize(String... paths) {
        long size = 0;
        for (String path : paths) {
            if (path != null) {
                size += sizeOf(new File(path));
            }
        }
        return formatFileSize(size);
    }

    static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1048576) {
            return df.format(size / 1024d) + "KB";
        }
        if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    /** Copies a file; false when it could not. */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            return write(in, new File(to));
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies an asset of the app to the path; false when it could not. */
    public static boolean copyFormAssets(String assetName, String to) {
        try (InputStream in = App.getInstance().getAssets().open(assetName)) {
            return write(in, new File(to));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean write(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return true;
    }

    /** The file's text (UTF-8); null when it cannot be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int read;
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) != -1) {
                off += read;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileAsString(String path) {
        return readFile(new File(path));
    }

    /** The app's download folder on external storage (its files folder when there is none). */
    public static File getDefaultDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    /** Where a downloaded resource of that path is cached (named from the path). */
    public static File fileInCachesDir(String path) {
        String name = path == null ? "" : path.replaceAll("[^A-Za-z0-9._-]", "_");
        return new File(App.getInstance().getCacheDir(), name);
    }

    /** Writes the Base64 text decoded into the file at path (voice messages carried inline). */
    public static void decoderBase64File(String base64, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(android.util.Base64.decode(base64, android.util.Base64.DEFAULT));
        }
    }

    /** The file at path as Base64 text, the form decoderBase64File writes back. */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
    }
}
