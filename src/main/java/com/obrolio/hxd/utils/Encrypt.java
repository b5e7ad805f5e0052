/*
 * Encrypts a string's UTF-8 bytes with AES under a fixed key and returns Base64 without line
 * breaks.
 */
package com.obrolio.hxd.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付密码加密：AES（ECB/PKCS5Padding），结果为 Base64。同一密码每次加密结果相同，签名与提交的值一致。
 */
public class Encrypt {

    /* 与服务端约定的密钥（16 字节） */
    private static final String KEY = "YOUR_PAY_AES_KEY";

    public static String encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including null content, is thrown as an unchecked IllegalStateException
            // instead of returning a value.
            throw new IllegalStateException(e);
        }
    }
}
