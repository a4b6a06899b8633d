/*
 * Encrypts a string with a string key and returns the result as text: the plain text and the key
 * are both taken as UTF-8 bytes, and the cipher output is Base64-encoded.
 */
package com.calnozo.fit.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * DES (ECB, PKCS5 padding) with the first 8 bytes of the key, returned as Base64 without
     * line breaks.
     */
    public static String encrypt(String plain, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
