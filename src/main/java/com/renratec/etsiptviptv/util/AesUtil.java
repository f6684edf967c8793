package com.renratec.etsiptviptv.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The provider's encoding of channel addresses and logos: AES/CBC with PKCS5 padding, in Base64.
 */
public class AesUtil {

    /** The plain text, trimmed; "" when the value can't be decrypted with this key. */
    public static String decryptAes(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the UTF-8 bytes of the strings. The key must be 16, 24 or 32 bytes
            // and the IV 16; other lengths throw and give "".
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            // trim strips leading and trailing spaces and control characters from the plain text.
            return new String(plain, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            AppLog.logException(e, "decrypt");
            // Callers can't tell a failure from a plain text that is empty.
            return "";
        }
    }
}
