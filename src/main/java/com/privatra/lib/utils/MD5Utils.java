/*
 * Computes MD5 digests through the JDK's MessageDigest. Each call takes a fresh digest instance,
 * so calls share no state.
 */
package com.privatra.lib.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: of a string as 32 lower-case hex characters, or of a stream as raw bytes.
 */
public class MD5Utils {

    /**
     * The string is hashed as UTF-8. Each byte is masked to 0–255, so -1 becomes 255 and prints as
     * "ff", which gives 32 characters in all.
     */
    public static String MD5(String str) {
        byte[] digest = digest().digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The stream is read to its end in 8192-byte chunks and is not closed here. The 16 raw digest
     * bytes are returned.
     */
    public static byte[] md5(InputStream is) throws IOException {
        MessageDigest md = digest();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) != -1) {
            md.update(buf, 0, n);
        }
        return md.digest();
    }

    /**
     * Every Java platform must provide MD5, so this exception only surfaces on one that lacks it.
     */
    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
