/*
 * Reads duration and size metadata from a local video file through MediaMetadataRetriever and
 * parses each value to an int. The retriever is created only when the path is non-empty and the
 * file exists; otherwise, or when a getter's read throws, that getter returns 0. Call release when
 * done.
 */
package com.dratevan.dev.util.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

public class VideoExtractInfoUtil {

    private MediaMetadataRetriever mMetadataRetriever;

    public VideoExtractInfoUtil(String path){

        if(TextUtils.isEmpty(path) || !(new File(path).exists())){
            return;
        }

        try{
            mMetadataRetriever = new MediaMetadataRetriever();
           mMetadataRetriever.setDataSource(path);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    //获取视频时长
    public int getDuration(){

        if(mMetadataRetriever != null) {
            try {
                // The platform duration key is in milliseconds, so integer division gives whole
                // seconds: "125400" becomes 125.
                String duration = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int durationInt = string2Int(duration);
                return durationInt / 1000;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        return 0;
    }

    //获取视频宽度
    public int getWidth(){

        if(mMetadataRetriever != null) {
            try {
                String width = mMetadataRetriever.extractMetadata(18);
                return string2Int(width);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        return 0;
    }

    //获取视频高度
    public int getHeight(){

        if(mMetadataRetriever != null) {
            try {
                String height = mMetadataRetriever.extractMetadata(19);
                return string2Int(height);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        return 0;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so callers cannot tell a missing key from a
     * parse failure.
     */
    private int string2Int(String value){

        int returnValue = 0;

        if(!TextUtils.isEmpty(value)){
            try {
                returnValue = Integer.parseInt(value);
            }catch (Exception e){
                e.printStackTrace();
                return 0;
            }
        }

        return returnValue;
    }

    public void release(){


        // A null retriever (bad path) makes release a no-op.
        if(mMetadataRetriever != null){
            try {
                mMetadataRetriever.release();
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

}
