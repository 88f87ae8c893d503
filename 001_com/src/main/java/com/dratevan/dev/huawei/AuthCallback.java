package com.dratevan.dev.huawei;

/** Result of a Huawei account sign-in started by {@link HuaweiHelper#signIn}. */
public interface AuthCallback<T> {

    void onSuccess(T result);

    void onFailure(int errCode, String msg);
}
