/*
 * Turns a raw Retrofit response into an LNResponse holding the HTTP status plus either the decoded
 * body or an LNResponseError, so later steps see one shape whatever the status.
 */
package com.dratevan.dev.network.trans;

import com.google.gson.Gson;
import com.dratevan.dev.network.bean.LNResponse;
import com.dratevan.dev.network.bean.LNResponseError;

import retrofit2.Response;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class ConvertLNResponseFunction<T> implements Function<Response<T>, LNResponse<T>> {
    @Override
    public LNResponse<T> apply(Response<T> result) throws Exception {
        return convert(result);
    }

    private LNResponse<T> convert(Response<T> result) {
        int status = result.code();
        T response = null;
        LNResponseError error = null;
        // On a 2xx status the body becomes the data and error stays null.
        if (result.isSuccessful()) {
            response = result.body();
        } else {
            ResponseBody responseBody = result.errorBody();
            if (responseBody != null) {
                try {
                    // The error body is read once and parsed as JSON. Any failure is caught and
                    // leaves error null, including a null parse result that makes
                    // setHttpStatusCode throw.
                    error = new Gson().fromJson(responseBody.string(), LNResponseError.class);
                    error.setHttpStatusCode(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-2xx result still gets an error object; for example, a 502 with an HTML page
            // gets a parse error tagged 502.
            if (error == null) {
               error = LNResponseError.initParseError(status);
            }
        }
        return new LNResponse<>(status, response, error);

    }
}
