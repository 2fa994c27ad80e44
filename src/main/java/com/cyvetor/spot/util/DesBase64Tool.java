/*
 * Encrypts a text into the form the server expects for a request body: its UTF-8 bytes go through
 * DES under the fixed key, and the cipher bytes come back as Base64.
 */
package com.cyvetor.spot.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The request body's scheme: DES (ECB, PKCS5 padding) with the server's key, then Base64.
 */
public class DesBase64Tool {
    private static final String KEY = "cyvetor!";

    public static String encryptDES(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        // NO_WRAP keeps the Base64 on one line, with no line breaks inside the value.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
