package com.dratevan.dev.util.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves evenly spaced frames of a video between two positions as JPEG files and hands each one to
 * the UI handler (what 0, obj a VideoFrameInfo) as soon as it is written.
 */
public class VideoFrameExtractor {

    public static final int MSG_EXTRACT_FRAME_SUCCESS = 0;

    private final Handler uiHandler;
    private volatile boolean stopped;

    public VideoFrameExtractor(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void startExtractFrames(String videoPath, String outputDirPath, long startPosition, long endPosition,
                                   int count) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            File outputDir = new File(outputDirPath);
            outputDir.mkdirs();
            long step = count > 1 ? (endPosition - startPosition) / (count - 1) : 0;
            for (int i = 0; i < count && !stopped; i++) {
                long time = startPosition + step * i;
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                File file = new File(outputDir, System.currentTimeMillis() + "_" + time + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                frame.recycle();
                if (!stopped) {
                    Message msg = uiHandler.obtainMessage(MSG_EXTRACT_FRAME_SUCCESS, new VideoFrameInfo(file.getAbsolutePath(), time));
                    uiHandler.sendMessage(msg);
                }
            }
        } finally {
            retriever.release();
        }
    }

    public void stopExtract() {
        stopped = true;
    }
}
