package com.dratevan.dev.util;

import android.content.Context;
import android.text.SpannableString;
import android.webkit.URLUtil;

import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.util.face.FaceConversionUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String and URL rules shared by the app.
 */
public class StringUtil {

    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /** What stringFilter removes: anything but letters, digits and Chinese characters. */
    private static final Pattern FILTERED = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5]");

    /** MD5 of the text as lower-case hex (see MD5.encode). */
    public static String md5(String text) {
        return MD5.encode(text);
    }

    /** Null or of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** Null, empty, or only white space. */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /** The string, or "" for null. */
    public static String getSafeString(String str) {
        return str == null ? "" : str;
    }

    /** An optional sign and one or more digits, nothing else. */
    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    public static boolean isContainsChineseCharater(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** The text with every character that is not a letter, a digit or a Chinese character taken out. */
    public static String stringFilter(String str) {
        if (str == null) {
            return null;
        }
        return FILTERED.matcher(str).replaceAll("").trim();
    }

    /** The text after the last match of the pattern; the whole text when nothing matches. */
    public static String getSuffixAfterPattern(String str, String regex) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(str);
        int end = -1;
        while (matcher.find()) {
            end = matcher.end();
        }
        return end < 0 ? str : str.substring(end);
    }

    /** The URL without its query ("?…") and fragment. */
    public static String removeGetParams(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.indexOf('?');
        int hash = url.indexOf('#');
        if (cut < 0 || (hash >= 0 && hash < cut)) {
            cut = hash;
        }
        return cut < 0 ? url : url.substring(0, cut);
    }

    /** The query parameters of the URL, in their order; a name without "=" maps to "". */
    public static Map<String, String> getParameterOfURL(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** The URL with every parameter of that name taken out of its query. */
    public static String removeParams(String url, String name) {
        if (url == null || name == null) {
            return url;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        String base = url.substring(0, start);
        String query = url.substring(start + 1);
        String fragment = "";
        int hash = query.indexOf('#');
        if (hash >= 0) {
            fragment = query.substring(hash);
            query = query.substring(0, hash);
        }
        StringBuilder kept = new StringBuilder();
        for (String pair : query.split("&")) {
            String key = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
            if (pair.isEmpty() || key.equals(name)) {
                continue;
            }
            kept.append(kept.length() == 0 ? "" : "&").append(pair);
        }
        return (kept.length() == 0 ? base : base + "?" + kept) + fragment;
    }

    public static String removeParamsForUrl(String url, String name) {
        return removeParams(url, name);
    }

    /** A web address with the signed-in user's access_token added (replacing one already there); other URLs as given. */
    public static String addTokenToUrl(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }
        String clean = removeParams(url, "access_token");
        String fragment = "";
        int hash = clean.indexOf('#');
        if (hash >= 0) {
            fragment = clean.substring(hash);
            clean = clean.substring(0, hash);
        }
        return clean + (clean.contains("?") ? "&" : "?") + "access_token=" + InfoUtil.getToken() + fragment;
    }

    /** The text with its emoji codes shown as their images. */
    public static SpannableString getSpannString(String text, Context context) {
        return FaceConversionUtil.getInstace().getExpressionString(context, getSafeString(text));
    }

    public static SpannableString getSpannableString(String text, Context context) {
        return getSpannString(text, context);
    }

    /** As getSpannString, with the emoji images drawn at the given size in pixels. */
    public static SpannableString getSpannableString(String text, Context context, int size) {
        return FaceConversionUtil.getInstace().getExpressionString(context, getSafeString(text), size);
    }
}
