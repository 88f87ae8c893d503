// Stand-in for the VisualOn AAC encoder wrapper (no registry serves it): hands the PCM on to Android's own AAC
// encoder (MediaCodec, AAC-LC) and returns the encoded frames, each behind an ADTS header, so that the bytes
// written one after another make a playable .aac file.
package com.sinaapp.bashell;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VoAACEncoder {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
    private MediaCodec codec;
    private int rateIndex;
    private int channels;

    /** adts: 1 asks for ADTS-framed output, the only framing written here. */
    public int Init(int sampleRate, int bitRate, short channels, short adts) {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (IOException | RuntimeException e) {
            throw new NoClassDefFoundError("no AAC encoder: " + e);
        }
        this.channels = channels;
        rateIndex = 8;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == sampleRate) rateIndex = i;
        }
        return 0;
    }

    public byte[] Enc(byte[] pcm) {
        int in = codec.dequeueInputBuffer(10000);
        if (in >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            int length = Math.min(pcm.length, buffer.remaining());
            buffer.put(pcm, 0, length);
            codec.queueInputBuffer(in, 0, length, System.nanoTime() / 1000, 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index;
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) continue;
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                byte[] frame = new byte[info.size];
                ByteBuffer buffer = codec.getOutputBuffer(index);
                buffer.position(info.offset);
                buffer.get(frame);
                out.write(adtsHeader(frame.length + 7), 0, 7);
                out.write(frame, 0, frame.length);
            }
            codec.releaseOutputBuffer(index, false);
        }
        return out.toByteArray();
    }

    public void Uninit() {
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
    }

    private byte[] adtsHeader(int length) {
        int profile = 2; // AAC LC
        return new byte[]{
                (byte) 0xFF, (byte) 0xF1,
                (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2)),
                (byte) (((channels & 3) << 6) + (length >> 11)),
                (byte) ((length & 0x7FF) >> 3),
                (byte) (((length & 7) << 5) + 0x1F),
                (byte) 0xFC};
    }
}
