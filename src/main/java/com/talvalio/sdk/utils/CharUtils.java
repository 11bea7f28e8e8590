/*
 * String helpers for building request parameters.
 */
package com.talvalio.sdk.utils;

import java.util.Map;
import java.util.TreeMap;

public class CharUtils {

    /**
     * Only null and "" count as empty; a blank " " does not.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * key=value pairs joined by &, keys sorted, null values left out.
     */
    public static String getSortString(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys by natural order, so {b=2, a=1, c=null} gives "a=1&b=2". A null key
        // would throw NullPointerException.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() != null) {
                builder.append(builder.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
