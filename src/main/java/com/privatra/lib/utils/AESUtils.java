/*
 * Encrypts and decrypts strings with the JDK "AES" cipher and wraps the ciphertext in Android
 * Base64 with DEFAULT flags. The key string's raw bytes become the AES key, so they must be 16, 24
 * or 32 bytes long, or init throws. Any failure is printed, and the method returns "".
 */
package com.privatra.lib.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final String TAG = "AESUtils";

    public static String decrypt(String key, String msg) {
        if (TextUtils.isEmpty(key)) {
            // With no key, decrypt returns the message unchanged (or "" for an empty message)
            // rather than failing.
            return TextUtils.isEmpty(msg) ? "" : msg;
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5PADDING");

        /*获取Cipher对象*/
        try {
            Cipher ecipher = Cipher.getInstance("AES");
            ecipher.init(Cipher.DECRYPT_MODE, keySpec);
            // msg must be the Base64 text that encrypt produced with the same key; a wrong key or
            // corrupt input usually fails padding and returns "".
            byte[] decryptedByteArr = ecipher.doFinal(Base64.decode(msg.getBytes(), Base64.DEFAULT));
            return new String(decryptedByteArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String key, String msg) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(key)) {
            return "";
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES/CBC/PKCS5PADDING");

        /*获取Cipher对象*/
        try {
            Cipher ecipher = Cipher.getInstance("AES");
            ecipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] decryptedByteArr = ecipher.doFinal(msg.getBytes());
            return Base64.encodeToString(decryptedByteArr, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
