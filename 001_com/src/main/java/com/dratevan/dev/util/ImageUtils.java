package com.dratevan.dev.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.ui.activity.AvatarActivity;
import com.dratevan.dev.ui.imagepicker.AspectRatio;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.CameraOptions;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmap and image-path helpers: server thumbnails, local decoding, Base64 thumbnails and saving
 * to the gallery.
 */
public class ImageUtils {

    /** Width of a thumbnail when the caller gives none. */
    private static final int DEFAULT_THUMBNAIL_WIDTH = 360;

    /**
     * The server scales the image down to the given width ("imageView2/2/w/N"); an empty url stays
     * as it is.
     */
    public static String getThumbnailImagePath(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "|" : "?") + "imageView2/2/w/" + width;
    }

    public static String getThumbnailImagePath(String url) {
        return getThumbnailImagePath(url, DEFAULT_THUMBNAIL_WIDTH);
    }

    /** Null when the file is missing or can't be decoded. */
    public static Bitmap getLoacalBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getLocalBitmap(String path) {
        return getLoacalBitmap(path);
    }

    /** {width, height} read from the file's header; {0, 0} when it can't be read. */
    public static int[] getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The factor that brings the longer side down to max; 1 when it already fits. */
    public static float getProportion(int width, int height, int max) {
        int longer = Math.max(width, height);
        return longer > max ? (float) max / longer : 1f;
    }

    /**
     * Decodes the file and compresses it as JPEG, lowering the quality until it takes at most
     * maxSizeKb kilobytes (or the quality reaches 10).
     */
    public static Bitmap imageZoom(String path, double maxSizeKb) {
        Bitmap bitmap = getLoacalBitmap(path);
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = compress(bitmap, maxSizeKb);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] compress(Bitmap bitmap, double maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024.0 > maxSizeKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Base64 of the bitmap as JPEG; null for a null bitmap. */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static String bitmaptoString(Bitmap bitmap) {
        return bitmapToString(bitmap);
    }

    public static String bitmapToString(String path) {
        return bitmapToString(getLoacalBitmap(path));
    }

    /** Null for an empty or malformed string. */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap stringtoBitmap(String base64) {
        return stringToBitmap(base64);
    }

    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The temp file for a picked image: one name per id and prefix. */
    public static String getImageFilePath(int id, String prefix) {
        new File(GlobalInfo.tmpPath).mkdirs();
        return GlobalInfo.tmpPath + prefix + id + ".jpg";
    }

    public static String getImageTempFilePath() {
        new File(GlobalInfo.tmpPath).mkdirs();
        return GlobalInfo.tmpPath + System.currentTimeMillis() + ".jpg";
    }

    /** The app's folder in the shared camera album, ending with a separator. */
    public static String getLovenoteAlbumPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "dratevan");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Lets the gallery know about a new file. */
    public static void scanVideoFile(String path) {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Saves the bitmap as GlobalInfo.savePath + name + ".jpg"; false when it can't be written. */
    public static boolean saveMyBitmap(String name, Bitmap bitmap) {
        new File(GlobalInfo.savePath).mkdirs();
        try (FileOutputStream out = new FileOutputStream(GlobalInfo.savePath + name + ".jpg")) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Inserts the bitmap into the gallery; returns its content URI as text, or null. */
    public static String saveImageToMediaStore(Activity activity, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "photo_" + System.currentTimeMillis(), null);
    }

    /** Inserts the image file into the gallery; null when it can't be decoded. */
    public static String saveImageToMediaStore(Activity activity, File file) {
        Bitmap bitmap = getLoacalBitmap(file.getAbsolutePath());
        return bitmap == null ? null : saveImageToMediaStore(activity, bitmap);
    }

    /**
     * Inserts the image at url (http(s) or a local path) into the gallery; a remote image is
     * fetched off the main thread first.
     */
    public static void saveImageToMediaStore(Activity activity, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            saveImageToMediaStore(activity, new File(url));
            return;
        }
        new Thread(() -> {
            try (InputStream in = new java.net.URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    saveImageToMediaStore(activity, bitmap);
                }
            } catch (IOException e) {
                MyLog.e("saving " + url + " failed: " + e);
            }
        }).start();
    }

    /** The album pick answers under this request code (read with ImagePickerActivity.parseResult). */
    public static final int REQUEST_PICK_IMAGE = 233;
    /** The drawn avatars answer under this request code, with the file in the "hot_avatar" extra. */
    public static final int REQUEST_HOT_AVATAR = 234;

    /**
     * Offers a new avatar: a square crop from the album or one of the drawn avatars. The picks
     * answer under REQUEST_PICK_IMAGE and REQUEST_HOT_AVATAR; requestCode names the caller's
     * avatar request.
     */
    public static void justGetNewAvatarPath(Activity activity, int requestCode) {
        showChoices(activity, avatarChoices(activity, false));
    }

    /** The same, with an entry that saves the current avatar at avatarUrl to the gallery. */
    public static void justGetNewAvatarPathWithCanDownload(final Activity activity, int requestCode, final String avatarUrl) {
        Map<String, Runnable> choices = avatarChoices(activity, false);
        choices.put("保存头像", () -> saveImageToMediaStore(activity, avatarUrl));
        showChoices(activity, choices);
    }

    /** The avatar choices of sign-up, where the camera may take the picture too (answers under CameraActivity.CAMERA_REQUEST_CODE). */
    public static void registerNewAvatarPath(Activity activity, int requestCode) {
        showChoices(activity, avatarChoices(activity, true));
    }

    /** Opens the album for one picture (answers under REQUEST_PICK_IMAGE). */
    public static void openMultiPic(Activity activity, int requestCode) {
        ImagePickerOptions options = new ImagePickerOptions();
        options.setMaxCount(1);
        openPicker(activity, options);
    }

    private static Map<String, Runnable> avatarChoices(final Activity activity, boolean withCamera) {
        Map<String, Runnable> choices = new LinkedHashMap<>();
        if (withCamera) {
            choices.put("拍照", () -> openCamera(activity));
        }
        choices.put("从相册选择", () -> {
            ImagePickerOptions options = new ImagePickerOptions();
            options.setMaxCount(1);
            options.setCropEnabled(true);
            options.setAspectRatio(AspectRatio.UNIT_ASPECT_RATIO);
            openPicker(activity, options);
        });
        choices.put("官方手绘头像", () ->
                activity.startActivityForResult(new Intent(activity, AvatarActivity.class), REQUEST_HOT_AVATAR));
        return choices;
    }

    private static void openPicker(Activity activity, ImagePickerOptions options) {
        options.setMaxCount(1);
        activity.startActivityForResult(ImagePickerActivity.buildIntentFor(activity, options), REQUEST_PICK_IMAGE);
    }

    private static void openCamera(Activity activity) {
        activity.startActivityForResult(CameraActivity.buildIntentForOptions(activity, new CameraOptions()),
                CameraActivity.CAMERA_REQUEST_CODE);
    }

    private static void showChoices(Activity activity, final Map<String, Runnable> choices) {
        final List<Runnable> actions = new ArrayList<>(choices.values());
        new MaterialDialog.Builder(activity)
                .items(new ArrayList<>(choices.keySet()))
                .itemsCallback((dialog, itemView, position, text) -> actions.get(position).run())
                .show();
    }

    /** Opens the image picker for one photo; the pick comes back to the activity under requestCode. */
    public static void justGetPhotoPath(Activity activity, int requestCode) {
        activity.startActivityForResult(
                com.dratevan.dev.ui.imagepicker.ImagePickerActivity.buildIntentFor(activity), requestCode);
    }
}
