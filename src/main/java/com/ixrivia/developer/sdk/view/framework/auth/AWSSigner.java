/*
 * Computes an HMAC over the UTF-8 bytes of data, keyed with the UTF-8 bytes of key. The JCA
 * algorithm name comes from algorithm's toString. Any failure, such as an unknown name or an
 * unusable key, is rethrown as a RuntimeException that wraps the cause.
 */
package com.ixrivia.developer.sdk.view.framework.auth;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 以HMAC签名字符串
 */
public class AWSSigner {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param data      待签名文本
     * @param key       密钥
     * @param algorithm HmacSHA1或HmacSHA256
     * @return 签名字节
     */
    public byte[] sign(String data, String key, SigningAlgorithm algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm.toString());
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), algorithm.toString()));
            return mac.doFinal(data.getBytes(UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("Unable to calculate a request signature: " + e.getMessage(), e);
        }
    }
}
