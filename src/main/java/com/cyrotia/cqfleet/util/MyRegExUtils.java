/*
 * Checks passwords against the app's rule and turns text into a fixed-length hex digest.
 */
package com.cyrotia.cqfleet.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 正则与密码工具.
 */
public final class MyRegExUtils {

    /**
     * 密码规则（与 R.string.psw_type_tip 一致）：6-16位，必须同时包含字母和数字，只能是字母和数字.
     */
    private static final Pattern PSW_PATTERN = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    private MyRegExUtils() {
    }

    public static boolean checkPsw(String psw) {
        // The two lookaheads each demand at least one digit and one letter anywhere; the character
        // class and the length do the rest. Example: "abc123" matches, "abcdef" lacks a digit,
        // "abc_12" has a disallowed character, and null gives false.
        return psw != null && PSW_PATTERN.matcher(psw).matches();
    }

    /**
     * 密码摘要：UTF-8 字节的 SHA-256，小写十六进制（64 位）. The server stores and compares this
     * value, never the password itself.
     */
    public static String shaEncrypt(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xF undoes sign extension: the byte -1 shifts to -1, masks to 15
                // and prints 'f'. forDigit gives lowercase letters, and each byte yields exactly
                // two characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256 and UTF-8, so these cases become unchecked
            // errors and callers need no checked handling.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
