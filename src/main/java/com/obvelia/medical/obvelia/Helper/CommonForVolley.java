/*
 * Turns request text into Base64 ciphertext and server Base64 text back into UTF-8 text; both
 * directions share one crypt routine.
 */
package com.obvelia.medical.obvelia.Helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding that the server's data uses: AES-256/CBC under a 32-character key (its first 16
 * characters are the IV), as Base64 text.
 */
public class CommonForVolley {

    public static String GetData(String text, String key) {
        // Surrounding whitespace is trimmed first, because the basic java.util.Base64 decoder
        // rejects any character outside its alphabet.
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim()), key), StandardCharsets.UTF_8);
    }

    public static String encrypt(String text, String key) {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key));
    }

    private static byte[] crypt(int mode, byte[] input, String key) {
        try {
            // The UTF-8 bytes of the key text are the AES key, so 16, 24 or 32 bytes select
            // AES-128, AES-192 or AES-256, and any other length fails. The IV is the first 16 of
            // these bytes.
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // A bad key, bad padding or ciphertext made under another key reaches callers as an
            // unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
