/*
 * Unpacks sticker ("big face") packages into an app-owned folder on external storage and serves
 * their images, either as bitmaps with opaque black and white made transparent or as cached
 * animated GIFs. Packages come from two places: zip files bundled in the app assets, unzipped on
 * first setup, and zips downloaded by URL, unzipped into a subfolder named after the package. A
 * single lazily created instance holds the shared state: the root folder, the init and unzip
 * flags, and the GIF cache. The root folder must be set by one of the init paths before files are
 * looked up, and the download completion handler reads the unzip-failure flag right after its
 * synchronous unzip.
 */
package com.dratevan.dev.util.face.bigface;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dratevan.dev.event.FacePackageDownloadedEvent;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.persistence.model.FacePackageType;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.ImageCache;
import com.dratevan.dev.util.XZip;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;

public class BigFaceManager {
    /**
     * Subfolder created under the app's external files directory; every package lives in a child
     * folder of it.
     */
    private static final String BIGFACE_PATH = "bigface";
    private static BigFaceManager faceManager;
    /**
     * Base names of the bundled asset zips; each "name.zip" is unzipped into a folder of the same
     * name.
     */
    private static final String[] BIGFACE_ARRAYS = new String[]{"maomaoge", "maomaomei", "rongxiaosong"};
    private File faceRootDir;
    /**
     * Set while bundled zips are being extracted so that a second call does not start another
     * pass.
     */
    private boolean isUnzipping;
    /**
     * Keyed by file path; weak values let decoded GIFs be collected, after which the next lookup
     * decodes the file again.
     */
    private Map<String, WeakReference<GifDrawable>> gifCaches = new HashMap<>();
    private boolean isInit = false;
    /**
     * Result of the most recent downloaded-package unzip, read by the download completion callback
     * straight after the unzip.
     */
    private boolean packageUnzipFailed;

    /**
     * Background-thread variant of the bundled-asset unzip; isInit is set only in onPostExecute,
     * so it becomes true on the main thread after every zip was tried.
     */
    private class UnZipFileTask extends AsyncTask<Void, Integer, Void> {
        private Context context;

        private UnZipFileTask(Context context) {
            this.context = context;
        }

        protected Void doInBackground(Void... voids) {
            BigFaceManager.this.isUnzipping = true;
            AssetManager am = this.context.getAssets();
            // A zip that fails to open or extract is logged and skipped, and the loop goes on with
            // the next one.
            for (int i = 0; i < BigFaceManager.BIGFACE_ARRAYS.length; i++) {
                InputStream in = null;
                try {
                    in = am.open(BigFaceManager.BIGFACE_ARRAYS[i] + ".zip");
                    File file = new File(BigFaceManager.this.faceRootDir, BigFaceManager.BIGFACE_ARRAYS[i]);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    XZip.upZipFile(in, file.getPath());
                    // Reports how many zips are done so far, for example 2 after the second of
                    // three.
                    publishProgress(new Integer[]{Integer.valueOf(i + 1)});
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            BigFaceManager.this.isUnzipping = false;
            BigFaceManager.this.isInit = true;
        }
    }

    public interface GifLoadCallBack {
        void onLoad(GifDrawable gifDrawable);
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static BigFaceManager getFaceManager() {
        if (faceManager == null) {
            faceManager = new BigFaceManager();
        }
        return faceManager;
    }

    private BigFaceManager() {
    }

    /**
     * Does nothing once any unzip path has marked the manager initialised.
     */
    public void init(Context context) {
        if (!this.isInit) {
            initToLocal(context);
        }
    }

    /**
     * Bundled zips are unzipped only when the root folder did not exist before and is created now;
     * if it already exists nothing is extracted and isInit stays false. A failed mkdirs leaves
     * faceRootDir null, and later lookups treat that as not ready.
     */
    private void initToLocal(Context context) {
        this.faceRootDir = new File(context.getExternalFilesDir(null), BIGFACE_PATH);
        if (!this.faceRootDir.exists()) {
            if (!this.faceRootDir.mkdirs()) {
                this.faceRootDir = null;
            } else {
                upZipFace(context);
            }
        }
    }

    /**
     * Entry point for a downloaded package: the root is created if missing (the mkdirs result is
     * not checked), then the zip at filePath is unzipped into root/cityId.
     */
    public void initToLocal(Context context, String cityId, String filePath) {
        this.faceRootDir = new File(context.getExternalFilesDir(null), BIGFACE_PATH);
        if (!this.faceRootDir.exists()) {
            this.faceRootDir.mkdirs();
        }
        upZipFace(cityId, filePath);
    }

    /**
     * Needs faceRootDir set by an init call first, because its path is read straight away.
     */
    public void clearAll() {
        if (FileUtils.isFileExists(this.faceRootDir.getPath())) {
            FileUtils.deleteAllFiles(this.faceRootDir.getPath());
        }
    }

    /**
     * Runs on the calling thread, so it blocks until all bundled zips are extracted.
     */
    private void upZipFace(Context context) {
        if (!this.isUnzipping) {
            this.isUnzipping = true;
            AssetManager am = context.getAssets();
            for (int i = 0; i < BIGFACE_ARRAYS.length; i++) {
                InputStream in = null;
                try {
                    in = am.open(BIGFACE_ARRAYS[i] + ".zip");
                    File file = new File(this.faceRootDir, BIGFACE_ARRAYS[i]);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    XZip.upZipFile(in, file.getPath());
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    throw th;
                }
            }
            // Set after the loop even if some zips failed, so init will not try the assets again.
            this.isInit = true;
        }
    }

    /**
     * The folder is cleared and the zip extracted only when getFacePkgConf returns non-null; that
     * method returns an empty string, not null, when the root or conf.json is missing.
     */
    private void upZipFace(String cityId, String filePath) {
        this.packageUnzipFailed = false;
        try {
            File file = new File(this.faceRootDir, cityId);
            boolean isFirst = getFacePkgConf(cityId) == null;
            if (!isFirst) {
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    // Deleting the old folder first keeps files of an earlier package version from
                    // mixing with the new ones.
                    FileUtils.deleteFile(file);
                    file.mkdirs();
                }
            }
            if (!isFirst) {
                XZip.UnZipFolder(filePath, file.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.packageUnzipFailed = true;
        } catch (Exception e2) {
            e2.printStackTrace();
            this.packageUnzipFailed = true;
        }
        // A failed unzip leaves isInit unchanged, so it can still be false.
        if (!this.packageUnzipFailed) {
            this.isInit = true;
        }
    }

    /**
     * Same conditions as the synchronous path, but the extraction runs on an AsyncTask and this
     * call returns at once.
     */
    public void initToLocalAsyn(Context context) {
        if (!this.isInit) {
            this.faceRootDir = new File(context.getExternalFilesDir(null), BIGFACE_PATH);
            if (!this.faceRootDir.exists()) {
                if (!this.faceRootDir.mkdirs()) {
                    this.faceRootDir = null;
                } else {
                    new UnZipFileTask(context).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Builds the path without creating folders or running init; with a null root, java.io.File
     * treats the result as the relative path cityId/fileName.
     */
    public String getFacePath(Context context, String cityId, String fileName) {
        return new File(this.faceRootDir, new StringBuilder(cityId).append(File.separator).append(fileName).toString()).getAbsolutePath();
    }

    /**
     * A null root triggers init first, so the first lookup can unzip the bundled assets on the
     * calling thread. The package folder is created if needed, which lets a download write into
     * it.
     */
    public File getFaceFile(Context context, String cityId, String fileName) {
        if (this.faceRootDir == null) {
            init(context);
        }
        File faceFile = new File(this.faceRootDir, new StringBuilder(cityId).append(File.separator).append(fileName).toString());
        File dir = faceFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return faceFile;
    }

    /**
     * The thumbPath argument is used as the package folder name.
     */
    public Bitmap getThumbNail(Context context, String thumbPath, String fileName) {
        File faceFile = getFaceFile(context, thumbPath, fileName);
        if (faceFile == null) {
            return null;
        }
        // The cache key is the file path, so each processed bitmap is built once and then reused.
        Bitmap bitmap = ImageCache.getInstance().get(faceFile.getPath());
        if (bitmap == null) {
            Bitmap tmpBitmap = BitmapFactory.decodeFile(faceFile.getPath());
            if (tmpBitmap == null) {
                return null;
            }
            // A new ARGB_8888 bitmap is made because the decoded bitmap may lack alpha or be
            // immutable, and setPixels needs a mutable one.
            bitmap = Bitmap.createBitmap(tmpBitmap.getWidth(), tmpBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            int[] data = new int[(tmpBitmap.getWidth() * tmpBitmap.getHeight())];
            tmpBitmap.getPixels(data, 0, tmpBitmap.getWidth(), 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
            // 将纯黑和纯白像素设为透明
            for (int i = 0; i < data.length; i++) {
                // Only exact opaque values match: 0xFF000000 and 0xFFFFFFFF become transparent,
                // while a near-black pixel such as 0xFF010101 stays as it is.
                if (data[i] == Color.BLACK || data[i] == Color.WHITE) {
                    data[i] = Color.TRANSPARENT;
                }
            }
            bitmap.setPixels(data, 0, tmpBitmap.getWidth(), 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight());
            ImageCache.getInstance().put(faceFile.getPath(), bitmap);
        }
        return bitmap;
    }

    /**
     * Reads root/cityId/conf.json as text; an empty string means no root or no config file.
     */
    public String getFacePkgConf(String cityId) {
        if (this.faceRootDir == null) {
            return "";
        }
        File configFile = new File(this.faceRootDir, new StringBuilder(cityId).append(File.separator).append("/conf.json").toString());
        if (configFile.exists()) {
            return FileUtils.readFileAsString(configFile.getPath());
        }
        return "";
    }

    /**
     * Returns the expected thumbnail path without checking that the file exists.
     */
    public String getFaceimage(String cityId) {
        if (this.faceRootDir == null) {
            return "";
        }
        return new File(this.faceRootDir, new StringBuilder(cityId).append(File.separator).append("/thumbnail.png").toString()).getPath();
    }

    /**
     * Returns null when the file cannot be decoded, for example when it is missing or not yet
     * downloaded.
     */
    public GifDrawable getGifDrawable(Context context, String cityId, String fileName) {
        GifDrawable gifDrawable = null;
        File faceFile = getFaceFile(context, cityId, fileName);
        if (faceFile == null) {
            return null;
        }
        // A cache entry can hold a collected reference, so its get() may return null and lead to a
        // fresh decode.
        if (this.gifCaches.get(faceFile.getPath()) != null) {
            gifDrawable = (GifDrawable) ((WeakReference) this.gifCaches.get(faceFile.getPath())).get();
        }
        if (gifDrawable == null) {
            try {
                gifDrawable = new GifDrawable(faceFile);
                this.gifCaches.put(faceFile.getPath(), new WeakReference(gifDrawable));
            } catch (IOException | LinkageError e) {
                // LinkageError: a host without the GIF decoder's native library (the JVM under Robolectric).
                e.printStackTrace();
            }
        }
        return gifDrawable;
    }

    /**
     * If the GIF cannot be decoded locally, it is downloaded from faceUrl into the exact file
     * getFaceFile names and then decoded again. The callback fires only when a drawable was
     * obtained, and download errors are silent.
     */
    public void getGifDrawableAsyn(final Context context, final String cityId, final String fileName, String faceUrl, final GifLoadCallBack callBack) {
        GifDrawable gifDrawable = getGifDrawable(context, cityId, fileName);
        if (gifDrawable == null) {
            File tmpFile = getFaceFile(context, cityId, fileName);
            Ion.with(context).load(faceUrl).write(tmpFile).setCallback(new FutureCallback<File>() {
                public void onCompleted(Exception e, File file) {
                    if (file != null && file.exists()) {
                        GifDrawable gifDrawable = BigFaceManager.this.getGifDrawable(context, cityId, fileName);
                        if (!(gifDrawable == null || callBack == null)) {
                            callBack.onLoad(gifDrawable);
                        }
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onLoad(gifDrawable);
        }
    }

    /**
     * 根据表情包类型，获取表情包
     * @param packageType 表情包的类型
     */
    public static void downloadFacePackage(Context context, FacePackageType packageType) {
        // Starts the download with no progress listener.
        downloadExpressPackage(context, packageType, null);
    }

    /**
     * 下载表情包
     */
    public static void downloadExpressPackage(final Context context, final FacePackageType facePackage, final DownloadExpressionPackageListener listener) {
        // Saved as packageName.zip in the shared download folder, so a later download of the same
        // package overwrites it.
        final String savePath = FileUtils2.getFile(facePackage.getPackageName() + ".zip", FileUtils2.getDownloadDir()).getAbsolutePath();
        String url = facePackage.getUrl();
        FileDownloader.getImpl().create(url).setPath(savePath).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onDownloadStart();
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    // Percent is truncated: 999 of 1000 bytes gives 0.999, reported as 99.
                    float percent = soFarBytes / (float) totalBytes;
                    listener.onDownloadProgress((int) (percent * 100));
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (listener != null) listener.onDownloadCompleted();
                // The unzip runs synchronously here, so packageUnzipFailed is already final when
                // it is read on the next line.
                BigFaceManager.getFaceManager().initToLocal(context, facePackage.getPackageName(), savePath);

                // Subscribers are told about the package only after its unzip succeeded.
                if (!BigFaceManager.getFaceManager().packageUnzipFailed) {
                    EventBus.getDefault().post(new FacePackageDownloadedEvent(facePackage.getPackageName(), savePath));
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (listener != null) listener.onDownloadError(e);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    /**
     * Optional callbacks for downloadExpressPackage; every call checks for null before using them.
     */
    public interface DownloadExpressionPackageListener {

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadCompleted();

        void onDownloadError(Throwable error);
    }

}
