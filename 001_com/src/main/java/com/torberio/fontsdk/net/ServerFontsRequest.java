/*
 * Fetches the font list from the server and keeps the last JSON array reply in a cache file in the
 * app cache directory, named from a fixed URL. configRequest sends the cached array's first
 * element as the "time" parameter, or "0" when no cache exists. sendRequest calls readLocalCache
 * before the network call, so cached fonts reach the callback first and hasReadLocal is set. Each
 * array reply, from cache or server, is decoded in onSuccess: the object at index 1 holds a
 * "fonts" list that Gson turns into Font objects for the LoadOnlineFontCallBack. The callback can
 * therefore get onSuccess twice, once from cache and once from the server.
 */
package com.torberio.fontsdk.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.callback.IHttpCallback;
import com.torberio.fontsdk.callback.LoadOnlineFontCallBack;
import com.torberio.fontsdk.util.FileUtil;
import com.torberio.fontsdk.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * ServerFontsRequest.java
 */
public class ServerFontsRequest extends AbsHttpRequest {

    private static final String TAG = ServerFontsRequest.class.getSimpleName();

    /**
     * @param url           the request url
     * @param requestMethod the http method like POST GET
     * @param callback      the callback to deal return data
     * @param ctx           the context used for the cache directory
     */
    public ServerFontsRequest(String url, HttpRequest.HttpMethod requestMethod, IHttpCallback callback, Context ctx) {
        super(url, requestMethod, callback, ctx);
    }

    @Override
    public void configRequest() {

        // configRequest, readLocalCache and saveLocalCache all build this same path, so the file
        // written after one request is the one read by the next.
        File cacheFile = new File(ctx.getCacheDir(),
                FileUtil.getFileNameFromUrl("http://fonts.example/internal/sdk/fontList.php"));
        if (cacheFile.exists()) {
            FileReader fReader = null;
            try {
                fReader = new FileReader(cacheFile);
                JsonElement je = new JsonParser().parse(fReader);
                JsonArray ja = je.getAsJsonArray();
                LogUtil.i("req", ja.get(0).getAsString());
                // For example, a cache holding ["1500", {"fonts": [...]}] sends time=1500.
                params.addBodyParameter("time", ja.get(0).getAsString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fReader != null) {
                    try {
                        fReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no cache file the request sends time=0.
            params.addBodyParameter("time", "0");
        }
    }

    @Override
    public void readLocalCache() {
        FileReader fReader = null;
        try {
            File cacheFile = new File(ctx.getCacheDir(),
                    FileUtil.getFileNameFromUrl("http://fonts.example/internal/sdk/fontList.php"));

            if (cacheFile.exists()) {
                fReader = new FileReader(cacheFile);
                JsonElement je = new JsonParser().parse(fReader);
                // The cached JSON goes through the same onSuccess path as a server reply.
                // hasReadLocal is set only after that call, so if the cache is not an array, the
                // onFailed it triggers still reaches the callback.
                onSuccess(je.toString());
                hasReadLocal = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void saveLocalCache(String jsonStr) {

        File cacheFile = new File(ctx.getCacheDir(),
                FileUtil.getFileNameFromUrl("http://fonts.example/internal/sdk/fontList.php"));

        FileWriter fileWriter = null;
        try {
            // FileWriter truncates the old cache. AbsHttpRequest calls this only for replies that
            // parse to a JSON array.
            fileWriter = new FileWriter(cacheFile);
            fileWriter.write(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String jsonStr) {
        JsonElement je = new JsonParser().parse(jsonStr);
        Gson gson = new Gson();
        if (je != null && je.isJsonArray()) {
            JsonArray ja = je.getAsJsonArray();
            // Index 1 must be an object with a "fonts" array of Font entries; index 0 is the value
            // configRequest sends back as "time".
            JsonObject jo = ja.get(1).getAsJsonObject();

            List<Font> sFonts = gson.fromJson(jo.get("fonts"), new TypeToken<List<Font>>() {
            }.getType());

            // The stored callback is cast, so callers must pass a LoadOnlineFontCallBack.
            if (callback != null) {
                ((LoadOnlineFontCallBack) callback).onSuccess(sFonts);
            }
        } else {
            // This failure has no HttpException, so error is null here.
            onFailed(null, "has no jsonArray");
        }
        LogUtil.i(TAG, jsonStr);
    }

    @Override
    public void onFailed(HttpException error, String errorMsg) {
        Log.i(TAG, errorMsg);
        // Once the cache has been delivered, a failed server request is only logged and not
        // reported, so the caller keeps the cached list.
        if (!hasReadLocal) {
            if (callback != null) {
                ((LoadOnlineFontCallBack) callback).onFailed();
            }
        }
    }
}
