/*
 * Turns a JSON response whose data.fonts array lists fonts into Font objects, reading cateid and
 * fontSize as strings and converting them to int and long.
 */
package com.dratevan.dev.util;

import com.torberio.fontsdk.bean.Font;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonUtils {

    public static List<Font> parseFonts(String result) {
        List<Font> fonts = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject2.getJSONArray("fonts");
            for (int i = 0; i < jsonArray.length(); i++) {
                Font font = new Font();
                JSONObject tempObj= jsonArray.getJSONObject(i);
                font.setFontId(Integer.parseInt(tempObj.getString("cateid")));
                font.setFontName(tempObj.getString("fontName"));
                font.setDownloadUr(tempObj.getString("fontDownloadUrl"));
                font.setFontSize(Long.parseLong(tempObj.getString("fontSize")));
                fonts.add(font);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fonts;
    }
}
