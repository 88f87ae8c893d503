/*
 * Plays a square video inside a VideoViewActivity view holder, downloading it first when no copy
 * exists under GlobalInfo.VideoPath. The constructor either attaches to an HttpDownload already
 * listed for the same url or creates one targeting a tmp-prefixed file, observing it in both
 * cases; when the file exists it sizes the surface and starts playback after a post. update reacts
 * to the download's status: on completion it copies the tmp file to the final name and starts
 * playback, on failure statuses it shows the play button, and otherwise it shows progress. Taps
 * toggle pause or start playback, and destory detaches from the download and releases the player.
 */
package com.dratevan.dev.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratevan.dev.net.http.HttpDownload;
import com.dratevan.dev.ui.activity.VideoViewActivity;
import com.dratevan.dev.util.AndroidVersion;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.GlobalInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class VideoPlayer implements Observer, SurfaceHolder.Callback {

    /**
     * Null whenever nothing is prepared; the tap handler uses this to choose between pause and
     * init.
     */
    public MediaPlayer mediaPlayer;// 播放视频的对象
    public String fileName;
    /**
     * Downloads land under this name, so isExist(fileName) stays false until update copies the
     * finished file across.
     */
    public String tmpFileName;
    /**
     * getInstance overwrites this with a fresh player on every call.
     */
    public static VideoPlayer videoPlayer;
    private VideoViewActivity.VideoViewHolder viewHolder;
    /**
     * Static and shared by all players, guarded by synchronizing on the list itself, so a second
     * player for the same url reuses the running download.
     */
    private static ArrayList<HttpDownload> downloads = new ArrayList<>();
    private HttpDownload download;
    /**
     * Bound to the constructing thread's looper; update may come from a download thread, so every
     * view change is posted through this handler.
     */
    private Handler handler = new Handler();

    public VideoPlayer() {
    }

    public VideoPlayer(VideoViewActivity.VideoViewHolder viewHolder, String url) {
        this.viewHolder = viewHolder;
        fileName = FileHelper.getImageUriFileName(url);
        tmpFileName = "tmp" + fileName;

        if (!isExist(fileName)) {
            this.viewHolder.smoothProgressBar.setVisibility(View.VISIBLE);
            this.viewHolder.videoButton.setVisibility(View.GONE);
            download = getDownload(url);
            if (download != null) {
                download.addObserver(VideoPlayer.this);
                // Shows the existing download's progress at once before resuming it.
                viewHolder.smoothProgressBar.setProgress(download.getProgress());
                download.resume();
            } else {
                download = new HttpDownload(url, tmpFileName, GlobalInfo.VideoPath);
                download.setTag(url);
                download.setDiffTimeStamp(200L);
                download.addObserver(VideoPlayer.this);
                synchronized (downloads) {
                    downloads.add(download);
                }
            }
        } else {
            setLayoutParams();
            // Deferred through post so init runs after the layout change queued by
            // setLayoutParams.
            this.viewHolder.surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            });
        }

        this.viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no player calls init, which returns without effect while the file is
                // still missing.
                if (mediaPlayer != null) {
                    pause();
                } else {
                    init();
                }
            }
        });
    }

    public static VideoPlayer getInstance(VideoViewActivity.VideoViewHolder viewHolder, String url) {
        videoPlayer = new VideoPlayer(viewHolder, url);
        return videoPlayer;
    }

    public void setLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.surfaceView.getLayoutParams();
        layoutParams.width = VideoViewActivity.videoWidth;
        // Height copies width, so videoWidth 720 gives a 720x720 view.
        layoutParams.height = layoutParams.width;
        viewHolder.surfaceView.setLayoutParams(layoutParams);
        viewHolder.surfaceView.getHolder().setFixedSize(480, 480);
        viewHolder.surfaceView.getHolder().addCallback(this);
        // Push buffers are set only before Honeycomb; later versions pick the surface type
        // themselves.
        if (AndroidVersion.isBeforeHoneycomb()) {
            viewHolder.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * 初始化方法
     */
    private void init() {
        // Does nothing if a player already exists.
        if (mediaPlayer == null) {
            File file = new File(GlobalInfo.VideoPath + fileName);
            if (!file.exists()) {
                Log.e("Error", "file not exist");
                return;
            }
            mediaPlayer = new MediaPlayer(); // 创建出实例
            try {
                viewHolder.videoButton.setVisibility(View.GONE);
                // Opening and closing the stream checks the file can be read; a
                // FileNotFoundException is an IOException and is caught below.
                FileInputStream fs = new FileInputStream(file);
                fs.close();
                mediaPlayer.setDataSource(GlobalInfo.VideoPath + fileName);// 设置要播放的视频文件的位置
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDisplay(viewHolder.surfaceView.getHolder());
                mediaPlayer.setOnErrorListener(new errorPlay());
                mediaPlayer.setOnCompletionListener(new compltePlay());
                // prepare is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();// 准备
                mediaPlayer.start();// 播放
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Each failure path frees the half-built player and shows the play button again.
                releaseUnprepared();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                releaseUnprepared();
            } catch (IOException e) {
                e.printStackTrace();
                releaseUnprepared();
            }
        }
    }

    /**
     * Assumes mediaPlayer is non-null, which init guarantees before any catch runs.
     */
    private void releaseUnprepared() {
        mediaPlayer.release();
        mediaPlayer = null;
        viewHolder.videoButton.setVisibility(View.VISIBLE);
    }

    public boolean isExist(String name) {
        return new File(GlobalInfo.VideoPath + name).exists();
    }

    /**
     * Assumes mediaPlayer is non-null; the tap handler only calls this in that case.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {// 正在播放
            mediaPlayer.pause(); // 就暂停
            viewHolder.videoButton.setVisibility(View.VISIBLE);
        } else {// 已经暂停了
            mediaPlayer.start(); // 就接着播
            viewHolder.videoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on the tag set to the url when the download was created; returns null if none is
     * listed.
     */
    public HttpDownload getDownload(String url) {
        synchronized (downloads) {
            for (int i = 0; i < downloads.size(); i++) {
                HttpDownload download = downloads.get(i);
                if (download.getTag().equals(url)) {
                    return download;
                }
            }
        }
        return null;
    }

    @Override
    public void update(Observable observable, Object o) {

        final HttpDownload download = (HttpDownload) observable;
        if (download.getStatus() == 2) {
            synchronized (downloads) {
                // Removed before copying so a new player for this url makes no attempt to attach
                // to a finished download.
                downloads.remove(download);
            }
            // Copy then delete the tmp file; after this isExist(fileName) is true for any later
            // player.
            FileHelper.copyFile(GlobalInfo.VideoPath + tmpFileName, GlobalInfo.VideoPath + fileName);
            FileUtils.deleteFile(GlobalInfo.VideoPath + tmpFileName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.smoothProgressBar.setVisibility(View.GONE);
                    setLayoutParams();
                    viewHolder.surfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            init();
                        }
                    });
                }
            });

        } else if (download.getStatus() == 3 || download.getStatus() == 4) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.smoothProgressBar.setVisibility(View.GONE);
                    viewHolder.videoButton.setVisibility(View.VISIBLE);
                }
            });
            synchronized (downloads) {
                downloads.remove(download);
            }
        } else if (download.getStatus() == 1) {
        } else if (download.getStatus() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress between 0 and 98 is shown 2 higher, so 40 shows as 42; 99 and above
                    // are shown as is.
                    int progress = download.getProgress();
                    if (progress < 99 && progress >= 0) {
                        progress += 2;
                    }
                    viewHolder.smoothProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.smoothProgressBar.setProgress(progress);
                }
            });
        }
    }

    private class errorPlay implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            stop();
            viewHolder.videoButton.setVisibility(View.VISIBLE);
            // Returning false makes MediaPlayer also call the completion listener, and stop's null
            // check turns that second stop into a no-op.
            return false;
        }
    }

    private class compltePlay implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            viewHolder.videoButton.setVisibility(View.VISIBLE);
            stop();
        }
    }

    /**
     * Surface callbacks are empty; playback start is driven by the posted init calls instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * The download is paused but stays in the shared list, so a later player for the same url
     * finds it through getDownload and resumes it.
     */
    public void destory() {
        if (download != null) {
            download.deleteObserver(this);
            download.pause();
        }
        stop();
    }

    /**
     * stop is only called while playing, but release always runs, and the field is nulled so the
     * tap handler calls init next time.
     */
    private void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
