package com.android.content.utils.decrypt;

import android.content.StringFogDecoder;
import android.text.TextUtils;

public class SimpleCryptoUtils {
    private static final String HEX_CHARS = StringFogDecoder.decrypt(new byte[]{}, new byte[]{});

    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append(HEX_CHARS.charAt('\u000f' & b >> 4)).append(HEX_CHARS.charAt('\u000f' & b));
    }

    public static String fromHex(String hex) {
        return TextUtils.isEmpty(hex) ? hex : new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    public static String toHex(String txt) {
        return TextUtils.isEmpty(txt) ? txt : toHex(txt.getBytes());
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuffer buf = new StringBuffer(bytes.length * 2);

            for (int i = 0; i < bytes.length; ++i) {
                appendHexByte(buf, bytes[i]);
            }

            return buf.toString();
        }
    }
}
