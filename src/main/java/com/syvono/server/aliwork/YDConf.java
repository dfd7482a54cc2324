package com.syvono.server.aliwork;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Yida open API paths.
 */
public class YDConf {

    @Getter
    @AllArgsConstructor
    public enum FORM_QUERY {
        /** Every matching form instance, over all pages. */
        retrieve_list_all("/v1.0/yida/forms/instances/advances/queryAll");

        private final String path;
    }
}
