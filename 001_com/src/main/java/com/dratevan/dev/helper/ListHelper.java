package com.dratevan.dev.helper;

import java.util.Collection;

/** Empty checks for lists. */
public class ListHelper {

    /** Null or without elements. */
    public static boolean isNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotNull(Collection<?> list) {
        return !isNull(list);
    }
}
