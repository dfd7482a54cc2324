package com.syvono.server.common;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Reply of the REST endpoints: code 200 with data, or code 500 with the failure's message.
 */
@Data
@AllArgsConstructor
public class McR {

    private int code;
    private String message;
    private Object data;

    public static McR success(Object data) {
        return new McR(200, "success", data);
    }

    public static McR fail(String message) {
        return new McR(500, message, null);
    }
}
