package com.dratevan.dev.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dratevan.dev.core.DownloadException;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP, at most maxThreadNum at a time, one task per URL. A paused download
 * keeps its part file and resumes with a Range request when the server supports one; a cancelled
 * one deletes it. Callbacks arrive on the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final DownloadConfiguration config;
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public DownloadManager(Context context, DownloadConfiguration config) {
        this.config = config;
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.maxThreadNum));
        instance = this;
    }

    /** The manager the app made; one with the default configuration when none was made yet. */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            new DownloadManager(null, new DownloadConfiguration());
        }
        return instance;
    }

    /** Downloads a recommended app's apk as &lt;name&gt;.apk into the app folder. */
    public void download(Activity activity, App app) {
        File dir = new File(GlobalInfo.appPath);
        download(app.getName() + ".apk", app.getAndroid(), dir, new AppRecommCallBack(activity, app, dir));
    }

    /** Starts (or resumes) the download of url into dir/name; a running download of url is left alone. */
    public void download(String name, String url, File dir, CallBack callBack) {
        if (dir == null) {
            dir = config.downloadDir;
        }
        Task task = new Task(name, url, dir, callBack);
        synchronized (tasks) {
            Task running = tasks.get(url);
            if (running != null && !running.stopped) {
                return;
            }
            tasks.put(url, task);
        }
        main.post(callBack::onDownloadStart);
        executor.execute(task);
    }

    public boolean isRunning(String url) {
        Task task = tasks.get(url);
        return task != null && !task.stopped;
    }

    /** Stops the download and keeps what has arrived. */
    public void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stop(false);
        }
    }

    /** Stops the download and deletes its file. */
    public void cancel(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stop(true);
        }
    }

    /**
     * Forgets what is kept of a download that is not running (its part file), so the next download
     * of url starts from the beginning. A running download is left alone.
     */
    public void delete(String url) {
        Task task = tasks.get(url);
        if (task != null && task.stopped) {
            tasks.remove(url);
            task.partFile().delete();
        }
    }

    private final class Task implements Runnable {
        final String name;
        final String url;
        final File dir;
        final CallBack callBack;
        volatile boolean stopped;
        volatile boolean cancelled;

        Task(String name, String url, File dir, CallBack callBack) {
            this.name = name;
            this.url = url;
            this.dir = dir;
            this.callBack = callBack;
        }

        File partFile() {
            return new File(dir, name + ".part");
        }

        void stop(boolean cancel) {
            cancelled = cancel;
            if (stopped) {
                // already ended: only a cancel still has something to do
                if (cancel) {
                    partFile().delete();
                    tasks.remove(url);
                    main.post(callBack::onDownloadCancel);
                }
                return;
            }
            stopped = true;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            File part = partFile();
            try {
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new DownloadException("cannot make " + dir, null);
                }
                long have = part.exists() ? part.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = connection.getResponseCode();
                boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
                if (code != HttpURLConnection.HTTP_OK && !ranged) {
                    throw new DownloadException(code, "HTTP " + code + " for " + url);
                }
                if (!ranged) {
                    have = 0;
                }
                long length = connection.getContentLength();
                final long total = length < 0 ? -1 : length + have;
                final boolean rangeSupport = ranged || "bytes".equals(connection.getHeaderField("Accept-Ranges"));
                main.post(() -> callBack.onConnected(total, rangeSupport));
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                    out.setLength(have);
                    out.seek(have);
                    byte[] buffer = new byte[8192];
                    int lastProgress = -1;
                    int read;
                    while (!stopped && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        have += read;
                        final long finished = have;
                        final int progress = total > 0 ? (int) (finished * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            main.post(() -> callBack.onProgress(finished, total, progress));
                        }
                    }
                }
                if (stopped) {
                    if (cancelled) {
                        synchronized (tasks) {
                            if (tasks.get(url) == this) {
                                part.delete();
                                tasks.remove(url);
                            }
                        }
                        main.post(callBack::onDownloadCancel);
                    } else {
                        main.post(callBack::onDownloadPause);
                    }
                    return;
                }
                File target = new File(dir, name);
                if (target.exists()) {
                    target.delete();
                }
                if (!part.renameTo(target)) {
                    throw new DownloadException("cannot rename " + part + " to " + target, null);
                }
                stopped = true;
                tasks.remove(url);
                main.post(callBack::onComplete);
            } catch (DownloadException e) {
                fail(e);
            } catch (IOException | RuntimeException e) {
                fail(new DownloadException(String.valueOf(e.getMessage()), e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(DownloadException e) {
            stopped = true;
            main.post(() -> callBack.onFailure(e));
        }
    }
}
