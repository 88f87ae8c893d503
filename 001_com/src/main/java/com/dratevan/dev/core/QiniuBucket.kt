/*
 * Names the two storage buckets, each pairing its bucket name with a download host, and builds
 * signed upload tokens for a key in a bucket. Hosts pass through downloadHost, so a system
 * property can replace them, and getToken writes a JSON upload policy that QiNiuMac signs.
 */
package com.dratevan.dev.core

import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.util.qiniu.QiNiuMac

/**
 * 七牛空间
 */
enum class QiniuBucket(val value: String) {
    BUCKET("dratevan") {
        override fun host(): String = downloadHost("static-files.example")
    },
    AIYA_BUCKET("didi-aiya") {
        override fun host(): String = downloadHost("media-files.example")
    };

    abstract fun host(): String

    /** With -Dlovenote.backend set, the download host is the backend stand-in, as ExternalLinkMaker points the API hosts at it. */
    protected fun downloadHost(host: String): String =
            if (System.getProperty("lovenote.backend") == null) host else ExternalLinkMaker(host).envHost

    /**
     * 生成上传Token
     */
    fun getToken(key: String): String {
        //过期时间，一个小时
        val expiresIn = System.currentTimeMillis() / 1000 + 3600
        // The scope ties the token to one object; for example, BUCKET with key "a.jpg" gives
        // "dratevan:a.jpg".
        val scope = "$value:$key"
        val policy: StringBuffer = StringBuffer()
                .append("{\"scope\":\"").append(scope)
                .append("\",\"deadline\":").append(expiresIn)
                .append(",\"returnBody\":\"{\\\"name\\\":$(fname),\\\"size\\\":$(fsize),\\\"width\\\":")
                .append("$(imageInfo.width),\\\"height\\\":$(imageInfo.height),\\\"hash\\\":$(etag)}\"}")
        return QiNiuMac().signWithData(String(policy).toByteArray())
    }
}
