package com.syvono.server.aliwork;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class YDParam {

    private String formUuid;
    /** JSON text of the search conditions. */
    private String searchCondition;
}
