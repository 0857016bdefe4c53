/*
 * Turns a byte array into lowercase hex text, two characters per byte.
 */
package com.ixrivia.developer.sdk.view.framework.auth.utils;

/**
 * 字节工具
 */
public class BinaryUtils {

    /**
     * @return 小写十六进制文本
     */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns byte -1 into 255, which gives "ff". Byte 10 gives "a", which
            // is padded to "0a".
            String hex = Integer.toHexString(data[i] & 0xff);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
