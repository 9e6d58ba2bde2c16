/*
 * Decrypts AES data with a caller-chosen transformation, returning the plaintext or throwing
 * whatever the cipher throws.
 */
package com.android.content.utils.blankj_util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static byte[] decryptAES(byte[] data, byte[] key, String transformation, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        // With no IV the cipher is initialised without parameters, which fits modes such as ECB; a
        // mode that needs an IV throws at init instead.
        if (iv == null || iv.length == 0) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }
}
