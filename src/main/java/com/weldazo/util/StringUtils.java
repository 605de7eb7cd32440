/*
 * Small string helpers: MD5 hex, null-safe checks and comparison, a url prefix test and clipboard
 * copy.
 */
package com.weldazo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * UTF-8字节的MD5，小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x prints two digits and the
                // 16-byte digest becomes 32 lowercase characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are both required on every Java platform, so these branches are not
            // expected to run.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 是否为有效的图片地址（http:// 或 https:// 开头）
     */
    public static boolean isValidPic(String url) {
        return !isNullOrEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 复制到剪贴板
     */
    public static void copyString(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
