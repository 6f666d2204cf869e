package com.zalsalia.fireworksconvergence.tv.export.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lower-case hex digits; the downloads take it as their file names.
 */
public class MD5Util {

    /**
     * An empty or null text gives an empty string.
     */
    public static String getMD5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
