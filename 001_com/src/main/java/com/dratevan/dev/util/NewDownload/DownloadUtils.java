/*
 * Downloads a list of URLs with Ion into one folder and reports their combined state to a
 * DownloadState listener. The constructor wraps the URL list and listener in a DownloadTask, and
 * start runs it. Running it fills a map from each URL to a status value and starts one request per
 * URL. Each progress or completion callback writes its URL's new value into that shared map, then
 * calls setState. setState scans the whole map to decide whether to report progress, failure or
 * success. Map values are status codes, "3/" plus a percent, or a finished file's absolute path.
 */
package com.dratevan.dev.util.NewDownload;

import com.koushikdutta.ion.Ion;
import com.dratevan.dev.App;
import com.dratevan.dev.util.FileUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUtils {
    DownloadTask downloadTask;
    /**
     * Status codes stored as map values. PROGRESS entries carry a suffix such as "3/45%", so
     * setState matches them by prefix rather than by equality.
     */
    public static final String PROGRESS = "3";
    public static final String FAILURE = "5";
    public static final String ADD = "1";
    public static final String START = "2";
    public static final String SUCCESS = "4";
    public static final String TAG = "Download";
    /**
     * Codes passed to DownloadState.Failure. It gets 1 when setState finds no map, because run has
     * not created one yet, and 2 when the entry it stops on is FAILURE.
     */
    private static final int URLISNULL = 1;
    private static final int URLDOWNLOADFAILURE = 2;
    /**
     * Used as a plain string prefix, so each file is written to this value followed directly by
     * the URL's file name. Without a trailing separator, the name is joined onto the last path
     * segment.
     */
    private String downloadFile;

    public DownloadUtils(List<String> downloadUrl, String downloadFile, DownloadState downloadState) {
        this.downloadFile = downloadFile;
        downloadTask = new DownloadTask(downloadUrl, downloadState);
    }

    /**
     * Only calls run. The Ion requests finish later, and results arrive through the DownloadState
     * listener.
     */
    public void start(){
        if(downloadTask != null){
            downloadTask.run();
        }
    }

    /**
     * Progress and Success receive the live shared map itself, so later callbacks keep changing
     * what the listener holds.
     */
    public interface DownloadState {
        void Progress(Map<String, String> map);

        void Success(Map<String, String> map);

        /**
         * Receives URLISNULL or URLDOWNLOADFAILURE.
         */
        void Failure(int code);
    }

    public class DownloadTask {
        private List<String> downloadUrl;
        private DownloadState downloadState;
        private Map<String, String> downloadStateMap;

        public DownloadTask(List<String> downloadUrl, DownloadState downloadState) {
            this.downloadUrl = downloadUrl;
            this.downloadState = downloadState;
        }

        public void run() {
            // Each run starts a new map, discarding states from earlier runs. With an empty URL
            // list, the map stays empty and no request starts.
            downloadStateMap = new HashMap<>();
            for (int i = 0; i < this.downloadUrl.size(); i++) {
                String url = downloadUrl.get(i);
                downloadStateMap.put(url, ADD);
                // START immediately replaces ADD under the same key, so ADD never remains in the
                // map. Duplicate URLs share one key and one target file.
                downloadStateMap.put(url, START);
                Ion.with(App.getInstance())
                        .load(url)
                        .progress((downloaded, total) -> {
                            NumberFormat percentFormat = NumberFormat.getPercentInstance();
                            percentFormat.setMinimumFractionDigits(0);
                            // Worked example: 512 of 2048 bytes gives 0.25, formatted in the
                            // default locale as "25%" and stored as "3/25%". If total is 0, the
                            // float division gives infinity or NaN.
                            downloadStateMap.put(url, PROGRESS + "/" + percentFormat.format(downloaded / (float) total));
                            setState();
                        })
                        .write(new File(downloadFile + FileUtils.getFileName(url)))
                        .setCallback((e, file) -> {
                            // On error the entry becomes FAILURE. Otherwise it becomes the written
                            // file's absolute path, which setState's default branch counts as
                            // finished.
                            if(e != null){
                                downloadStateMap.put(url, FAILURE);
                                setState();
                            }else{
                                downloadStateMap.put(url, file.getAbsolutePath());
                                setState();
                            }
                        });
            }
        }

        /**
         * Skips ADD and START. The first other entry ends the pass: FAILURE reports failure,
         * progress reports the whole map, and a finished path moves on. Success fires only when
         * the loop ends on a finished entry and no entry is still ADD or START.
         */
        public void setState() {
            if (downloadStateMap == null) {
                setFailure(URLISNULL);
            } else {
                boolean isDownlodFailure = false;
                boolean isPending = false;
                String isAllDownloadSuccess = "";
                for (Map.Entry<String, String> entry : downloadStateMap.entrySet()) {
                    // Prints every entry visited to standard output on each call.
                    System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
                    switch (entry.getValue()) {
                        case ADD:
                            isPending = true;
                            continue;
                        case START:
                            isPending = true;
                            continue;
                        case FAILURE:
                            isDownlodFailure = true;
                            break;
                        default:
                            if (entry.getValue().startsWith(PROGRESS)) {
                                isAllDownloadSuccess = PROGRESS;
                            } else {
                                isAllDownloadSuccess = SUCCESS;
                            }
                    }
                    if (isDownlodFailure) {
                        setFailure(URLDOWNLOADFAILURE);
                        return;
                    } else {
                        // Example: if the first entry visited is a finished path, the loop
                        // continues. If the next is "3/40%", Progress fires with the whole map and
                        // the method returns. Which entry decides therefore depends on HashMap
                        // iteration order.
                        switch (isAllDownloadSuccess) {
                            case SUCCESS:
                                continue;
                            case PROGRESS:
                                downloadState.Progress(downloadStateMap);
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                }
                // Reached only when every non-pending entry visited was a finished path. An empty
                // map leaves isAllDownloadSuccess as "", so nothing fires.
                if (isAllDownloadSuccess.equals(SUCCESS) && !isPending) {
                    downloadState.Success(downloadStateMap);
                }
            }
        }

        private void setFailure(int code) {
            downloadState.Failure(code);
        }
    }

}
