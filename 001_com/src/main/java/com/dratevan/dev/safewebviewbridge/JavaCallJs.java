/*
 * Declares three public string constants whose values match their own names, kept together as
 * fixed call names.
 */
package com.dratevan.dev.safewebviewbridge;

public class JavaCallJs {
    public static final String GET_MENU_INFO = "getMenuInfo";
    public static final String GET_SHARE_INFO = "getShareInfo";
    public static final String GET_TOTAL_SHARE_INFO = "getTotalShareInfo";
}
