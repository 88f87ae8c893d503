/*
 * Trims trailing zeros, then a trailing dot, from decimals: "2.50" becomes "2.5", "3.00" becomes
 * "3".
 */
package com.dratevan.dev.util;

public class NumUtils {

    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
