/*
 * Serializes a Font's fields as one JSON object and writes its text to the given file, replacing
 * any earlier contents. Errors are printed and not rethrown, so the method returns normally either
 * way.
 */
package com.telnevia.download.utils;

import com.torberio.fontsdk.bean.Font;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Android's JSONObject.put drops a key whose value is null, so null Font fields are left out
     * of the file rather than written as null.
     */
    public static void saveFontJsonStr(Font fd, String filePath) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", fd.getFontId());
            json.put("name", fd.getFontName());
            json.put("zipSize", fd.getFontSize());
            json.put("userName", fd.getUserName());
            json.put("zipUrl", fd.getDownloadUrl());
            json.put("backupUrl", fd.getBackUpUrl());
            json.put("preview", fd.getThumbnailUrl());
            json.put("hot", fd.isHot());
            json.put("new", fd.isNew());
            // Only this entry is guarded on its own: an exception here is printed, and the
            // remaining keys are still added.
            try {
                json.put("lau",fd.getLauguage());

            }catch (Exception e){
                e.printStackTrace();
            }
            json.put("dlDate",fd.getDownloadDate());
            json.put("origPath", fd.getFontLocalPath());
            json.put("zhLocalPath", fd.getZhLocalPath());
            json.put("enLocalPath", fd.getEnLocalPath());
            json.put("thumbnailLocalPath", fd.getThumbnailLocalPath());
            BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(filePath));
                bw.write(json.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
