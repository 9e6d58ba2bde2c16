/*
 * Encodes and decodes standard Base64 through java.util.Base64; decode trims its input, treats
 * null as empty text and throws IllegalArgumentException on malformed text.
 */
package com.android.content.utils.decrypt;

/** Standard Base64 (RFC 4648) of text. */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data == null ? "" : data.trim());
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
