/*
 * Abstract Retrofit callback whose failure handler reads the error body as a BaseRequest and calls
 * hasDelete only when its ret value is 20013; subclasses still supply success and hasDelete.
 */
package com.dratevan.dev.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratevan.dev.business.BaseRequest;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class DeleteCallBack<T> implements Callback<T> {
    @Override
    public void failure(RetrofitError error) {
        try {
            if (error.getBody() != null) {
                Gson gson = new Gson();
                // Turns the already-decoded body back into JSON text, so Gson can re-read it as
                // BaseRequest whatever type Retrofit produced.
                String back = gson.toJson(error.getBody());
                if (!TextUtils.isEmpty(back)) {
                    BaseRequest backrequest = gson.fromJson(back, BaseRequest.class);
                    if (backrequest.getRet() == 20013) {
                        hasDelete(error);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public abstract void hasDelete(RetrofitError error);
}
