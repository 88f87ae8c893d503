/*
 * Accepts exactly eleven digits starting with 1 or 9; null or empty input returns false.
 */
package com.dratevan.dev.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtil {

    public static boolean checkTelephoneValid(String telephone) {
        // 空字符串直接跳过
        if (TextUtils.isEmpty(telephone)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[19][\\d]{10}");
        return pattern.matcher(telephone).matches();
    }



}
