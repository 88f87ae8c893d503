package com.dratevan.dev.util.qiniu;

import android.util.Base64;

import com.dratevan.dev.error.QiNiuAuthException;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an upload policy for the cloud storage: "accessKey:sign:data", where data is the policy in
 * URL-safe Base64 and sign its HMAC-SHA1 under the secret key. The account's keys are not part of
 * the project: they stay empty until set, and without them signing refuses.
 */
public class QiNiuMac {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String accessKey = "";
    public static String secretKey = "";

    public String signWithData(byte[] data) throws QiNiuAuthException {
        if (accessKey.isEmpty() || secretKey.isEmpty()) {
            throw new QiNiuAuthException("storage keys are not set");
        }
        try {
            String encoded = Base64.encodeToString(data, FLAGS);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(UTF8), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(encoded.getBytes(UTF8)), FLAGS);
            return accessKey + ":" + sign + ":" + encoded;
        } catch (Exception e) {
            throw new QiNiuAuthException(e);
        }
    }
}
