/*
 * Stand-in for VideoCompressor (com.vincent.videocompressor, not served). No encoder is brought in: the video is
 * rewritten track by track through the platform MediaExtractor/MediaMuxer, so the output is a remuxed copy of the
 * same size and quality; the callers then keep the source when the output is not smaller.
 */
package com.vincent.videocompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

public final class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    public static Thread compressVideoHigh(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener);
    }

    public static Thread compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener);
    }

    public static Thread compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        return start(srcPath, destPath, listener);
    }

    private static Thread start(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        Thread worker = new Thread(() -> {
            boolean ok;
            try {
                remux(srcPath, destPath, percent -> main.post(() -> listener.onProgress(percent)));
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            boolean success = ok;
            main.post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        }, "VideoCompress");
        worker.start();
        return worker;
    }

    private interface Progress {
        void report(float percent);
    }

    private static void remux(String srcPath, String destPath, Progress progress) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] map = new int[extractor.getTrackCount()];
            long duration = 1;
            int bufferSize = 1 << 20;
            for (int i = 0; i < map.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                progress.report(Math.min(100f, info.presentationTimeUs * 100f / duration));
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
