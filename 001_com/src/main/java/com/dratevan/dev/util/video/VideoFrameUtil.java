package com.dratevan.dev.util.video;

import java.io.File;

/**
 * Files of the trim screen: where a trimmed copy goes and how the screen's leftovers are removed.
 */
public class VideoFrameUtil {

    /** A new file name for a trimmed copy in the cache folder. */
    public static String getTrimmedVideoPath(File cacheDir) {
        File dir = new File(cacheDir, "lnTrimmedVideo");
        dir.mkdirs();
        return new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static void deleteTrimmedVideo(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Removes the extracted frames and their folder. */
    public static void deleteVideoFrameDir(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
