/*
 * Downloads a URL into a file on background threads and reports each status and progress change to
 * Observable observers, who read getStatus, getProgress and getSize after each notification. A
 * valid URL in the constructor starts the first worker thread, and resume starts another, which
 * sends a Range header from the bytes already written so the file continues where it stopped.
 * pause and cancel only change the volatile status, which the copy loop checks before each chunk,
 * so the running thread stops after its current read. A lock serialises run so two workers never
 * write the file at the same time.
 */
package com.dratevan.dev.net.http;

import com.dratevan.dev.util.MyLog;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.concurrent.locks.ReentrantLock;

public class HttpDownload extends Observable implements Runnable {

    /**
     * Default gap in milliseconds between progress notifications, used when diffTimeStamp is still
     * 0 at the start of run.
     */
    public static final int DiffTimeStamp = 1000;
    /**
     * The status codes are indexes into STATUSES, so their values and that array's order must stay
     * in step.
     */
    public static final int DOWNLOADING = 0;

    public static final int PAUSED = 1;

    public static final int COMPLETE = 2;

    public static final int CANCELLED = 3;

    public static final int ERROR = 4;


    /**
     * Upper bound in bytes for each read from the stream.
     */
    private static final int MAX_BUFFER_SIZE = 1024;

    public static final String STATUSES[] = {"Downloading", "Paused", "Complete", "Cancelled", "Error"};

    private String fileName;

    private String fileFolder;

    /**
     * Minimum milliseconds between progress notifications inside the copy loop.
     */
    private long diffTimeStamp;

    private int notifyId;

    /**
     * Time of the last progress notification; starting at 0 makes the first chunk notify.
     */
    private long lastTimeStamp = 0;

    private Object tag;

    public void setDiffTimeStamp(long diffTimeStamp) {
        this.diffTimeStamp = diffTimeStamp;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getFileFolder(){
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }


    private URL url;
    /**
     * Total length in bytes, -1 until the first response reports a content length.
     */
    private int size;
    /**
     * Bytes written so far; it is also the file offset and the start of the Range request.
     */
    private volatile int downloaded;
    private volatile int status;
    private final ReentrantLock runLock = new ReentrantLock();


    public HttpDownload(String sUrl,String fileName,String fileFolder) {
        try {
            url = new URL(sUrl);
            this.fileName =fileName;
            this.fileFolder = fileFolder;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        size = -1;
        downloaded = 0;
        status = DOWNLOADING;

        download();
    }

    public String getUrl() {
        return url.toString();
    }

    public int getSize() {
        return size;
    }

    /**
     * Integer percentage, truncated: 512 of 2048 bytes gives 25.
     */
    public int getProgress() {
        return (int) (((double) downloaded * 1.0 / (double) size) * 100);
    }

    public int getStatus() {
        return status;
    }


    public void pause() {
        status = PAUSED;
        stateChanged();
    }


    /**
     * The new thread blocks on runLock until any earlier worker has closed the file and left run.
     */
    public void resume() {
        status = DOWNLOADING;
        stateChanged();
        download();
    }


    /**
     * Only stops the copy loop; the partly written file is left on disk.
     */
    public void cancel() {
        status = CANCELLED;
        stateChanged();
    }


    private void error() {
        status = ERROR;
        stateChanged();
    }


    private void download() {
        Thread thread = new Thread(this);
        thread.start();
    }


    @Override
    public void run() {
        RandomAccessFile file = null;
        InputStream stream = null;

        // Only one thread at a time writes into the file; a later thread waits for the earlier one.
        runLock.lock();
        try {
            // An earlier thread may have carried on after a quick pause and resume, leaving nothing
            // to do here.
            if (status != DOWNLOADING) {
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // With 4096 bytes already written this asks for "bytes=4096-", the remainder of the
            // resource.
            connection.setRequestProperty("Range", "bytes=" + downloaded + "-");

            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                MyLog.e("download error status");
                error();
            }
            // A full 200 response ignores the range and starts again from the first byte.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }

            // For a ranged reply this is the remaining length, not the total.
            int contentLength = connection.getContentLength();
            if (contentLength < 1) {
                MyLog.e("download error contentLength");
                error();
            }

            // Set only on the first response, so a resumed reply with a shorter length keeps the
            // original total.
            if (size == -1) {
                size = contentLength;
                stateChanged();
            }
            if(diffTimeStamp==0) {
                diffTimeStamp = DiffTimeStamp;
            }
            // The path is plain concatenation, so fileFolder must end with a separator; "rw" keeps
            // existing bytes and seek places the write after them.
            file = new RandomAccessFile(fileFolder+fileName, "rw");
            file.seek(downloaded);

            stream = connection.getInputStream();
            while (status == DOWNLOADING) {

                byte buffer[];
                 // Each buffer is the smaller of 1024 and the bytes still missing: with size 2500
                 // and 2048 downloaded it holds 452, so the loop never reads past size.
                 if (size - downloaded > MAX_BUFFER_SIZE) {
                     buffer = new byte[MAX_BUFFER_SIZE];
                } else {
                     buffer = new byte[size - downloaded];
                 }
                int read = stream.read(buffer);
                // a zero-length buffer means everything has been read
                if (read <= 0) {
                    break;
                }
                file.write(buffer, 0, read);
                downloaded += read;
                // Notifications are throttled to one per diffTimeStamp milliseconds, while bytes
                // are written on every pass.
                if ((System.currentTimeMillis() - lastTimeStamp) > diffTimeStamp) {
                    lastTimeStamp = System.currentTimeMillis();
                    stateChanged();
                }
            }

            // Only a loop that ended while still DOWNLOADING counts as complete; a pause or cancel
            // keeps its own status.
            if (status == DOWNLOADING) {
                status = COMPLETE;
                stateChanged();
            }
        } catch (Exception e) {
            MyLog.e("download error" + e.getMessage());
            error();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
            // Released last, so a waiting thread starts only after both file and stream are
            // closed.
            runLock.unlock();
        }
    }

    private void stateChanged() {
        // STATUSES[status] requires status to stay within 0 to 4.
        MyLog.i("status change to " + STATUSES[status] + ",Porgress:" + this.getProgress());
        setChanged();
        notifyObservers();
    }


}
