/* Stand-in for xUtils (com.lidroid.xutils, not served): HTTP send and download over HttpURLConnection, results on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Each request runs on its own thread; the callback hears onStart, onLoading, then onSuccess or onFailure on the main thread. */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    private interface Body<T> {
        T read(HttpURLConnection connection, RequestCallBack<T> callback) throws Exception;
    }

    private <T> Thread run(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callback, Body<T> body) {
        main.post(callback::onStart);
        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                if (params != null && method != HttpRequest.HttpMethod.GET) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.encodedBody().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                if (code >= 300) {
                    connection.disconnect();
                    main.post(() -> callback.onFailure(new HttpException(code, "HTTP " + code), "HTTP " + code));
                    return;
                }
                T result = body.read(connection, callback);
                connection.disconnect();
                main.post(() -> callback.onSuccess(new ResponseInfo<>(result, code)));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        }, "HttpUtils");
        worker.start();
        return worker;
    }

    public Thread send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callback) {
        return run(method, url, params, callback, (connection, cb) -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(connection, out, cb);
            return out.toString("UTF-8");
        });
    }

    /** Writes the response to target (the whole file again; autoResume and autoRename are not supported). */
    public Thread download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        return run(HttpRequest.HttpMethod.GET, url, null, callback, (connection, cb) -> {
            File file = new File(target);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                copy(connection, out, cb);
            }
            return file;
        });
    }

    private void copy(HttpURLConnection connection, OutputStream out, RequestCallBack<?> callback) throws Exception {
        long total = connection.getContentLengthLong();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                long current = done;
                main.post(() -> callback.onLoading(total, current, false));
            }
        }
    }
}
