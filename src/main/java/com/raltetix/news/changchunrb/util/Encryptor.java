/*
 * Hashes text to lower-case hex digests and builds random strings. encrypt and md5 share one
 * digest helper; they differ only in the algorithm and in how a missing algorithm is reported.
 */
package com.raltetix.news.changchunrb.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Password and sign digests. encrypt is SHA-1, md5 is MD5, both as lower-case hex of the UTF-8 text.
 */
public class Encryptor {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String text) {
        try {
            return digest("SHA-1", text);
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 algorithm becomes an unchecked exception, while md5 leaves the
            // checked exception to its caller.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) throws NoSuchAlgorithmException {
        return digest("MD5", text);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn independently with SecureRandom from the 36 digits and
        // lower-case letters. A length of 0 gives "".
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff maps a negative byte into 0..255, and %02x pads to two places, so
        // every byte gives exactly two hex digits; for example, -1 becomes "ff".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
