/*
 * Records mono 16-bit PCM from the microphone at 16 kHz and encodes it to AAC at 32 kbit/s,
 * writing each encoded chunk straight to a file. startRecord() runs the whole capture loop on the
 * calling thread and returns a status code when it finishes. stopRecord(), called from another
 * thread, clears the volatile isStart flag to end that loop. The output stream, encoder and
 * AudioRecord are created and torn down inside startRecord(). getIsRecord() reports whether an
 * AudioRecord currently exists.
 */
package com.dratevan.dev.util.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.sinaapp.bashell.VoAACEncoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordAudio {
    private FileOutputStream fos;
    private VoAACEncoder encoder;
    private volatile AudioRecord recordInstance = null;
    private volatile Boolean isStart = false;
    public final static int Success = 1, UnSupportPath = 2, UnSuppotDevice = 3;
    /**
     * Blocks the calling thread until stopRecord() is called from another thread, then returns
     * Success, or UnSupportPath when writing the file failed; the other codes return early.
     */
    public int startRecord(String filePath) {
        // Builds the file stream, encoder and AudioRecord only when no AudioRecord exists yet.
        if(recordInstance == null) {
            try {
                fos = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A FileNotFoundException leaves fos null and is reported as UnSupportPath before any
            // audio setup.
            if (fos == null) {
                return UnSupportPath;
            }
            try {
                encoder = new VoAACEncoder();
                int sampHZ = 16000; // 音频采样频率
                int bitRate = 32000; // 比特率
                encoder.Init(sampHZ, bitRate, (short) 1,(short)1);
                int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampHZ,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The 2048-byte floor matches the read size below, and it also lifts a negative
                // error code from getMinBufferSize to a usable size.
                if( bufferSizeInBytes < 2048) bufferSizeInBytes = 2048;
                // Raised before the AudioRecord exists; stopRecord() ignores calls until it does.
                isStart = true;
                recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, sampHZ,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            }catch (ExceptionInInitializerError e){
                e.printStackTrace();
                closeOutput();
                return UnSuppotDevice;
            }catch (NoClassDefFoundError e){
                e.printStackTrace();
                closeOutput();
                return UnSuppotDevice;
            }
        }
        // An AudioRecord that failed to initialise, for example without record permission, is
        // released along with the encoder.
        if(recordInstance.getState() != AudioRecord.STATE_INITIALIZED){
            if (recordInstance != null) {
                recordInstance.release();
                recordInstance = null;
                encoder.Uninit();
            }
            closeOutput();
            return UnSuppotDevice;
        }
        int bufferRead = 0;
        // Each read is 2048 bytes: 1024 16-bit samples, or 64 ms of mono audio at 16 kHz.
        byte[] tempBuffer = new byte[2048];
        boolean writeFailed = false;
        recordInstance.startRecording();
        while (isStart) {
            bufferRead = recordInstance.read(tempBuffer, 0, 2048);
            byte[] data = encoder.Enc(tempBuffer);
            // Only ERROR_INVALID_OPERATION skips the write; a write failure stops the loop and
            // makes the method return UnSupportPath.
            if(bufferRead != AudioRecord.ERROR_INVALID_OPERATION) {
                try {
                    fos.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    writeFailed = true;
                    isStart = false;
                }
            }
        }
        // Teardown runs once the flag drops, whether by stopRecord() or by a write error; clearing
        // recordInstance makes getIsRecord() false.
        recordInstance.stop();
        recordInstance.release();
        recordInstance = null;
        encoder.Uninit();
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            writeFailed = true;
        }
        fos = null;
        return writeFailed ? UnSupportPath : Success;
    }

    private void closeOutput() {
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        fos = null;
    }

    public void stopRecord(){
        // Only lowers the flag; the recording thread finishes its current read, tears down and
        // returns from startRecord().
        if(recordInstance != null) isStart = false;
    }

    /**
     * True from AudioRecord construction until teardown, including the short time before
     * startRecording().
     */
    public Boolean getIsRecord(){
        if(recordInstance == null) return false;
        else return true;
    }
}
