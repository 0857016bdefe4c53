/*
 * Encrypts and decrypts UTF-8 text with single DES in ECB mode with PKCS5 padding, passing
 * ciphertext around as lowercase hex. The constructor derives one key and prepares both ciphers,
 * and every call reuses them.
 */
package com.ixrivia.developer.sdk.view.framework.volley;

import com.ixrivia.developer.sdk.view.framework.auth.utils.BinaryUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密(DES/ECB/PKCS5Padding),密文为小写十六进制文本
 */
public class DESPlus {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * @param strKey 密钥,取其UTF-8字节的前8位,不足补0
     */
    public DESPlus(String strKey) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] raw = strKey.getBytes(UTF_8);
        // Uses at most 8 key bytes. A 3-byte key leaves bytes 3 to 7 as zero, and a 12-byte key
        // drops its last 4.
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /** 加密明文,返回十六进制密文 */
    public String encrypt(String strIn) throws Exception {
        return BinaryUtils.toHex(encryptCipher.doFinal(strIn.getBytes(UTF_8)));
    }

    /** 解密十六进制密文,返回明文 */
    public String decrypt(String strIn) throws Exception {
        return new String(decryptCipher.doFinal(hexStr2ByteArr(strIn.trim())), UTF_8);
    }

    private static byte[] hexStr2ByteArr(String strIn) {
        // Parses two hex digits per byte, so "ff" becomes 255 and is cast to -1. An odd-length
        // string's last digit is ignored, and a non-hex pair throws NumberFormatException.
        byte[] arrOut = new byte[strIn.length() / 2];
        for (int i = 0; i < arrOut.length; i++) {
            arrOut[i] = (byte) Integer.parseInt(strIn.substring(i * 2, i * 2 + 2), 16);
        }
        return arrOut;
    }
}
