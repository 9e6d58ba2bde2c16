/*
 * Static helpers that convert among objects, strings, bytes, hex, JSON and lists, plus numeric and
 * size-text parsing. Byte and string conversions all use the single charset field; toBytes,
 * bytesToString and the JSON helpers chain through each other and print encoding or parse errors,
 * returning null instead of throwing. toInteger and toLong call isNumeric first, and all three
 * strip the same pattern before testing or parsing. Most methods return a default or null on null
 * or malformed input; replaceSpecialChars, matchesRegex, bytesToHex and digestHex require non-null
 * input.
 */
package android.content;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringConvertUtils {
    private static final String charset = StringFogDecoder.decrypt(new byte[]{},new byte[]{});

    /**
     * Integer.valueOf throws for values outside int range; the catch turns that, like any other
     * failure, into defaultValue.
     */
    public static Integer toInteger(Object srcStr, Integer defaultValue) {
        try {
            if (srcStr != null && isNumeric(srcStr)) {
                String dest = srcStr.toString().replaceAll(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), "");
                // Text that is empty after stripping falls back to defaultValue.
                if (dest.length() > 0) {
                    return Integer.valueOf(dest);
                }
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null becomes "", so the result is never null; toLowerCase here uses the default locale.
     */
    public static String toTrimmedLowerCase(Object srcStr) {
        if (srcStr == null) srcStr = "";
        return srcStr.toString().trim().toLowerCase();
    }

    public static String toTrimmedString(Object srcStr) {
        if (srcStr == null) srcStr = "";
        return srcStr.toString().trim();
    }

    public static String toTrimmedUpperCase(Object srcStr) {
        if (srcStr == null) srcStr = "";
        return srcStr.toString().trim().toUpperCase();
    }

    /**
     * Unlike the other trim helpers, null stays null.
     */
    public static String toTrimmedStringOrNull(Object srcStr) {
        if (srcStr != null) return srcStr.toString().trim();
        return null;
    }

    public static byte[] toBytes(String string) {
        // Null or empty input gives null, not an empty array.
        if (TextUtils.isEmpty(string)) return null;
        byte[] data = null;
        try {
            // If the charset is unsupported, the error is printed and null returned.
            data = string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Nine literal replacements run in sequence, each on the previous result, so text produced by
     * an earlier replacement can be matched by a later one.
     */
    public static String replaceSpecialChars(String keyWord) {
        return keyWord.replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}))
                .replace(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
    }

    public static Long toLong(Object srcStr, Long defaultValue) {
        try {
            if (srcStr != null && isNumeric(srcStr)) {
                String dest = srcStr.toString().replaceAll(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), "");
                // Long.parseLong overflow is caught and gives defaultValue.
                return dest.length() > 0 ? Long.parseLong(dest) : defaultValue;
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String bytesToString(byte[] data) {
        if (data == null) return null;
        String string = null;
        try {
            string = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static boolean isBlank(String text) {
        // True for null, empty or whitespace-only text.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public static boolean matchesRegex(String text) {
        return text.matches(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
    }

    public static final String bytesToHex(byte[] bArray) {
        // Each byte becomes two uppercase hex digits: 0x0A gives "a", padded to "0A"; the 0xFF
        // mask stops sign extension, so byte -1 gives "FF", not "ffffffff".
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static boolean isNumeric(Object srcStr) {
        if (srcStr == null) return false;
        // Strips the pattern first, then requires the whole remaining string to match.
        String dest = srcStr.toString().replaceAll(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), "");
        Pattern pattern = Pattern.compile(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
        return pattern.matcher(dest).matches();
    }

    public static String digestHex(String content) {
        String result;
        try {
            MessageDigest digester = MessageDigest.getInstance(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            // getBytes() here uses the platform default charset, not the charset field.
            digester.update(content.getBytes());
            result = bytesToHex(digester.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is unavailable, the result is the decimal hashCode instead of hex,
            // so the two cases differ in format and length.
            result = String.valueOf(content.hashCode());
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] jsonToBytes(JSONObject json) {
        if (json == null) return null;
        return toBytes(json.toString());
    }

    /**
     * Returns null for null data, failed decoding or invalid JSON.
     */
    public static JSONObject bytesToJson(byte[] data) {
        if (data == null) return null;
        String string = bytesToString(data);
        if (string == null) return null;
        JSONObject json = null;
        try {
            json = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static List<Integer> toList(Integer[] paramArray){
        // Null or empty arrays give null, not an empty list; null elements are copied as they are.
        if (paramArray==null||paramArray.length<1) return null;
        List<Integer> paramList=new ArrayList<Integer>();
        for (Integer param : paramArray) {
            paramList.add(param);
        }
        return paramList;
    }
    public static String[] toArray(List<String> paramList){
        // Only a null list gives null; an empty list gives a zero-length array.
        if (paramList==null||paramList.size()<0) return null;
        String[] paramArray=new String[paramList.size()];
        for (int i = 0; i < paramList.size(); i++) {
            paramArray[i]=paramList.get(i);
        }
        return paramArray;
    }

    public static long parseSize(String sizeText) {
        if (TextUtils.isEmpty(sizeText)) {
            return -1;
        }
        long multiplier;
        int multiplierIndex;
        // Uppercasing in the ENGLISH locale makes suffix matching case-insensitive regardless of
        // the device locale.
        sizeText = sizeText.toUpperCase(Locale.ENGLISH);
        if (sizeText.endsWith(StringFogDecoder.decrypt(new byte[]{},new byte[]{}))) {
            // lastIndexOf finds where the suffix starts; everything before it is the numeric part,
            // e.g. "1.5" before the first suffix gives 1.5 × 1024 = 1536.
            multiplierIndex = sizeText.lastIndexOf(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            multiplier = 1024L;
        } else if (sizeText.endsWith(StringFogDecoder.decrypt(new byte[]{},new byte[]{}))) {
            multiplierIndex = sizeText.lastIndexOf(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            multiplier = (long) Math.pow(1024, 2);
        } else if (sizeText.endsWith(StringFogDecoder.decrypt(new byte[]{},new byte[]{}))) {
            multiplierIndex = sizeText.lastIndexOf(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            multiplier = (long) Math.pow(1024, 3);
        } else if (sizeText.endsWith(StringFogDecoder.decrypt(new byte[]{},new byte[]{}))) {
            multiplierIndex = sizeText.lastIndexOf(StringFogDecoder.decrypt(new byte[]{},new byte[]{}));
            multiplier = 1L;
        } else {
            // Text without a known suffix gives -1.
            multiplier = -1L;
            multiplierIndex = -1;
        }

        long size = -1;
        if (multiplierIndex != -1) {
            String sizeNum = sizeText.substring(0, multiplierIndex);
            try {
                // Parses as float, multiplies and truncates toward zero, so fractional bytes are
                // dropped; an unparseable number leaves size at -1.
                size = (long) (Float.parseFloat(sizeNum) * multiplier);
            } catch (NumberFormatException ignore) {
            }
        }

        return size;
    }
}
