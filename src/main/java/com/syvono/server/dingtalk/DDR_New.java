package com.syvono.server.dingtalk;

import java.util.List;

import lombok.Data;

/**
 * A Yida reply: the instances and their total count, or a failure's code and message.
 */
@Data
public class DDR_New {

    private int totalCount;
    private List<Object> data;
    private String code;
    private String message;
}
