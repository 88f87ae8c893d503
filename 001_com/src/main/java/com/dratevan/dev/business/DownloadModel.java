package com.dratevan.dev.business;

import android.content.Context;
import android.content.Intent;

import com.dratevan.dev.event.FaceEvent;
import com.dratevan.dev.net.http.HttpDownload;
import com.dratevan.dev.persistence.bean.App;
import com.dratevan.dev.ui.activity.AppRecommActivity;
import com.dratevan.dev.util.DeviceInfoUtil;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.NotificationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class DownloadModel implements Observer {

    /**
     * The download's list data.
     */
    private ArrayList<HttpDownload> downloadList = new ArrayList<>();


    // These are the Column names used in table for download list.
    private static final String[] columnNames = {"URL", "Size", "Progress",
            "Status"};

    private static DownloadModel downloadModel;

    private Context mContext;

    /**
     * Constructor for Model.
     */
    public DownloadModel(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DownloadModel getInstance(Context context) {
        if (downloadModel == null) {
            downloadModel = new DownloadModel(context);
        }
        return downloadModel;
    }

    /**
     * Add a new download to the list.
     *
     * @param download
     */
    public void addDownload(HttpDownload download) {
        HttpDownload load = getDownload(download.getNotifyId());
        if (load == null) {

            // Register to be notified when the download changes.
            download.addObserver(this);

            downloadList.add(download);
        }
    }

    /**
     * Get download from list by notify id.
     *
     * @param notify_id
     * @return HttpDownload
     */
    public HttpDownload getDownload(int notify_id) {
        HttpDownload mdownload;
        for (int i = 0; i < downloadList.size(); i++) {
            mdownload = downloadList.get(i);
            if (mdownload.getNotifyId() == notify_id) {
                return mdownload;
            }
        }
        mdownload = null;
        return mdownload;
    }

    /**
     * Remove a download from the list.
     *
     * @param notify_id
     */
    public void deleteDownload(int notify_id) {
        HttpDownload download = getDownload(notify_id);
        if (download != null) {
            downloadList.remove(download);
        }
    }

    /**
     * Get table's column count.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get a column's name.
     */
    public String getColumnName(int column_index) {
        return columnNames[column_index];
    }

    /**
     * Get table's row count.
     */
    public int getRowCount() {
        return downloadList.size();
    }

    /**
     * Get value for a specific row and column.
     */
    public Object getValueAt(int row_index, int column_index) {
        HttpDownload download = downloadList.get(row_index);
        Object object = null;
        switch (column_index) {
            case 0:
                object = download.getUrl();
                break;
            case 1:
                int size = download.getSize();
                object = (size == -1) ? "" : Integer.toString(size);
                break;
            case 2:
                object = (float) download.getProgress();
                break;
            case 3:
                object = HttpDownload.STATUSES[download.getStatus()];
                break;
            default:
                object = "";
                break;
        }
        return object;
    }

    /**
     * Update is called when a Download observable notifies its observers.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Update download list.

        final HttpDownload download = (HttpDownload) o;

        synchronized (download) {

            //show notification bar
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NotificationHelper.showAppDownloadNotification(mContext, download);
                }
            }).start();

            // status 2: complete, status 3: error
            if (download.getStatus() == 2
                    || download.getStatus() == 3) {
                downloadList.remove(download);
            }

            //if the download is completed and have a set of download component
            if (download.getStatus() == 2 && mContext != null) {

                App app = (App) download.getTag();

                if (app != null) {

                    if (app.getType() == 1) {
                        Intent intent = new Intent(AppRecommActivity.ACTION);
                        intent.putExtra("pn", ((App) download.getTag()).getPackageName());
                        mContext.sendBroadcast(intent);


                        File file = new File(download.getFileFolder() + download.getFileName());

                        //install app
                        Intent aIntent = new Intent(Intent.ACTION_VIEW);
                        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        aIntent.setDataAndType(DeviceInfoUtil.apkUri(mContext, file), "application/vnd.android.package-archive");
                        mContext.startActivity(aIntent);
                    } else if (app.getType() == 4) {
                        MyLog.e("表情包下载完毕");
                        EventBus.getDefault().post(new FaceEvent(app.getPackageName(), GlobalInfo.facePath + app.getPackageName() + ".zip"));
                    }


                }
            }
        }
    }

}
