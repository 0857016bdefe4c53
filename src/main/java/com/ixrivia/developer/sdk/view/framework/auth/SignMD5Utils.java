/*
 * Hashes the UTF-8 bytes of text with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters through BinaryUtils. Checked failures are rethrown unchecked.
 */
package com.ixrivia.developer.sdk.view.framework.auth;

import com.ixrivia.developer.sdk.view.framework.auth.utils.BinaryUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5签名
 */
public class SignMD5Utils {

    /**
     * @return UTF-8文本的MD5,小写十六进制
     */
    public static String signMD5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return BinaryUtils.toHex(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
