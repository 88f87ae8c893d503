/*
 * Declares one token-authenticated GET that asks for count upload tokens for a bucket and file
 * type. count is a primitive and is always sent, while Retrofit drops bucket or file_type from the
 * query when passed null.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.QiNiuTokenResponse;


import io.reactivex.Maybe;

/**
 * 获取七牛相关的信息
 */

public interface QiNiuService {

    @GET("client/account/qiniu/upload_tokens/")
    Maybe<Response<QiNiuTokenResponse>> getUploadTokens(@Header("access_token") String token,
                                               @Query("count") int count,
                                               @Query("bucket") String bucketName,
                                               @Query("file_type") String fileType);

}
