/*
 * Computes a SHA-1 fingerprint of the text's UTF-8 bytes as hex; a missing algorithm or charset is
 * rethrown as an unchecked RuntimeException.
 */
package com.solvenix.dogefut.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleHash {

    /**
     * Lower-case hex SHA-1 of the UTF-8 text: 40 characters, the same on every device.
     */
    public static String calcHash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff passes an int from 0 to 255, so %02x gives exactly two digits per byte:
                // 10 gives 0a and -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
