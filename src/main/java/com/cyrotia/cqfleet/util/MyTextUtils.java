/*
 * Small string helpers: emptiness checks that treat null as empty, mobile-number masking, decimal
 * division and reading text assets.
 */
package com.cyrotia.cqfleet.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * 文本工具. Every check is null-safe: null counts as empty and blank.
 */
public final class MyTextUtils {

    private MyTextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Blank = empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace decides; a no-break space (U+00A0) does not count as
            // whitespace, so it makes the text non-blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isAllNotEmpty(CharSequence... strs) {
        // A null array gives false, but a call with no arguments passes an empty array and returns
        // true.
        if (strs == null) {
            return false;
        }
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手机号中间四位隐藏，如 13812345678 → 138****5678. Numbers of any other length come back as
     * given (null as "").
     */
    public static String formatMobileNo(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Trimming first means " 13812345678 " is still masked; substring(7) keeps the last four
        // digits.
        String no = mobile.trim();
        if (no.length() != 11) {
            return no;
        }
        return no.substring(0, 3) + "****" + no.substring(7);
    }

    /**
     * v1 / v2 rounded half-up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // valueOf goes through the double's shortest decimal text, so 0.1 stays 0.1 rather than
        // its binary expansion. Example: div(2, 3, 2) is 0.67; a v2 of 0 throws
        // ArithmeticException.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 读取 assets 下的 json 文件. A missing or unreadable file gives "".
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined directly; this is fine for
                // JSON, where line breaks are only whitespace.
                builder.append(line);
            }
        } catch (IOException e) {
            // Logged through this package's Log, which may be silenced; callers see only "" here,
            // the same as for an empty file.
            Log.e("MyTextUtils", "读取" + fileName + "失败：" + e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return builder.toString();
    }
}
