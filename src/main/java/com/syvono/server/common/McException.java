package com.syvono.server.common;

import java.util.Map;

public class McException extends RuntimeException {

    public McException(String message) {
        super(message);
    }

    /**
     * Throws when one of the keys is absent from the map or null, naming that key.
     */
    public static void assertParamException_Null(Map map, String... keys) {
        for (String key : keys) {
            if (map.get(key) == null) {
                throw new McException("missing param: " + key);
            }
        }
    }
}
