package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.QiNiuTokenResponse;

import h.c.f_2;
import h.c.i_2;
import h.c.t;

import io.a.s;

/**
 * 获取七牛相关的信息
 */

public interface QiNiuService {

    /**
     * count, bucket and file_type go under their own names; count is an int with no range check on
     * this side.
     */
    @f_2(a = "client/account/qiniu/upload_tokens/")
    s<h.s<QiNiuTokenResponse>> getUploadTokens(@i_2(a = "access_token") String token,
                                               @t(a = "count") int count,
                                               @t(a = "bucket") String bucketName,
                                               @t(a = "file_type") String fileType);

}
