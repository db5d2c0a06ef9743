/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.dalsara.esender.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as lower-case hex text (the request signature of NetParameter).
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints "ff";
                // %02x pads small values, so 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null when the platform has no MD5, so callers get no signature.
            return null;
        }
    }
}
