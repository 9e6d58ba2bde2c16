/*
 * Computes a digest of a byte array with a named `MessageDigest` algorithm and renders it as
 * lowercase hex. The public method gets the algorithm name from `StringFogDecoder`, then the
 * private helpers run in order: look up the digest, hash the data, and encode the first 16 result
 * bytes.
 */
package com.android.content.utils.decrypt;

import android.content.DecodedAppender;
import android.content.StringFogDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
    /**
     * Indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unavailable algorithm is rethrown as an unchecked exception, so callers need not
            // handle `NoSuchAlgorithmException`.
            throw new IllegalStateException(DecodedAppender.append(new byte[]{}, new byte[]{}, new StringBuilder(), algorithm).append(StringFogDecoder.decrypt(new byte[]{}, new byte[]{})).toString(), e);
        }
    }


    private static char[] digestToHexChars(String algorithm,byte[] data) {
        return toHexChars(getMessageDigest(algorithm).digest(data));
    }

    private static String digestToHexString(String algorithm,byte[] data) {
        char[] hexChars = digestToHexChars(algorithm,data);
        return new String(hexChars);
    }

    public static String md5DigestAsHex(byte[] data) {
        return digestToHexString(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}),data);
    }

    private static byte[] digest(String algorithm,byte[] data) {
        return getMessageDigest(algorithm).digest(data);
    }

    // Converts a 16-byte digest into 32 lowercase hex characters
    private static char[] toHexChars(byte[] bytes) {
        // The fixed length of 32 encodes exactly 16 bytes. A shorter digest throws
        // `ArrayIndexOutOfBoundsException`, and a longer one has its extra bytes dropped.
        char[] chars = new char[32];

        for(int i = 0; i < chars.length; i += 2) {
            byte b = bytes[i / 2];
            // `b` is sign-extended to int, so the mask with 15 is what keeps only the high nibble.
            // For example, `b = -1` gives 15 and 15, which is "ff".
            chars[i] = HEX_DIGITS[b >>> 4 & 15];
            chars[i + 1] = HEX_DIGITS[b & 15];
        }

        return chars;
    }
}
