/*
 * Runs frame extraction off the caller's thread. run hands the stored path, output folder, time
 * range and frame count to a VideoFrameExtractor built with the UI handler passed in. stopExtract
 * forwards a stop request to that same extractor; the trim screen calls it from onDestroy while
 * run may still be working.
 */
package com.dratevan.dev.util.video;

import android.os.Handler;

public class VideoFrameExtractWorkThread extends Thread {

    /**
     * Message code that the trim screen's handler treats as one finished frame carrying a
     * VideoFrameInfo.
     */
    public static final int MSG_EXTRACT_FRAME_SUCCESS = 0;

    private String videoPath;

    private String outputFramesDirPath;

    private long startPosition;

    private long endPosition;

    private int thumbnailsCount;

    private VideoFrameExtractor videoFrameExtractor;

    public VideoFrameExtractWorkThread(Handler uiHandler, String videoPath, String outputFramesDirPath, long startPosition, long endPosition, int thumbnailsCount) {
        this.videoPath = videoPath;
        this.outputFramesDirPath = outputFramesDirPath;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbnailsCount = thumbnailsCount;
        this.videoFrameExtractor = new VideoFrameExtractor(uiHandler);
    }

    @Override
    public void run() {
        super.run();

        if (videoFrameExtractor != null) {
            try {
                // An exception from extraction is printed and ends the thread; nothing is sent to
                // the UI.
                videoFrameExtractor.startExtractFrames(videoPath, outputFramesDirPath, startPosition, endPosition, thumbnailsCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void stopExtract() {

        if(videoFrameExtractor != null){
            try{
                videoFrameExtractor.stopExtract();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

}
