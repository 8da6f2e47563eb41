/*
 * Static helpers that use the JDK's MD5 and AES. Both throw GeneralSecurityException, and decrypt
 * does so too when the key doesn't match the data and the padding check fails.
 */
package com.raltetix.news.changchunrb.home.column;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and the decryption of codes the server sends encrypted.
 * sign: lower-case hex MD5 of data + key. decrypt: Base64 text, AES/ECB/PKCS5Padding with the
 * MD5 of key as the 128-bit key.
 */
public class SignUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String sign(String key, String data) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((data + key).getBytes(UTF8))) {
            // %02x keeps leading zeros and prints negative bytes as two digits (-1 as ff), so the
            // result is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 always gives 16 bytes, so any key string yields a valid AES-128 key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8)), "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }
}
