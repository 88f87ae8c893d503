package com.dratevan.dev.net.error;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * The love-fund requests' error handler: a failed request reaches its callback's failure with the RetrofitError as
 * it came.
 */
public class BaseErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        return cause;
    }
}
