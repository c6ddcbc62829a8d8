/*
 * Checks mobile numbers and email addresses against fixed patterns and measures text length with
 * non-ASCII characters counted double.
 */
package com.evtafen.library.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {

    /** 大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 文本长度：汉字等非ASCII字符计2，其余计1
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; text != null && i < text.length(); i++) {
            // Example: "ab汉" gives 1 + 1 + 2 = 4; null gives 0.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
