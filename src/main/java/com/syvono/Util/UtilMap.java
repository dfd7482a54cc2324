package com.syvono.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class UtilMap {

    /**
     * Pairs the comma-separated keys, trimmed, with the values in order; the map keeps that order.
     */
    public static Map<String, Object> map(String keys, Object... values) {
        String[] names = keys.split(",");
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            map.put(names[i].trim(), values[i]);
        }
        return map;
    }
}
