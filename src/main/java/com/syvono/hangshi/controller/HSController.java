/*
 * Exposes one REST endpoint that searches a form's sub-table rows by text: the request map is
 * checked for required keys, turned into a single contains condition on the given component,
 * serialized to JSON and sent with the form id to the shared client's retrieve-all query, whose
 * result is wrapped in a success response.
 */
package com.syvono.hangshi.controller;

import com.alibaba.fastjson.JSON;
import com.syvono.Util.UtilMap;
import com.syvono.server.aliwork.YDConf;
import com.syvono.server.aliwork.YDParam;
import com.syvono.server.common.McException;
import com.syvono.server.common.McR;
import com.syvono.service.aliwork.YDClient;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/hangshi")
public class HSController {

    private static final Logger log = LoggerFactory.getLogger(HSController.class);

    @Autowired
    private YDClient ydClient;


    /**
     * 全局查询子表单
     */
    @PostMapping("query-all-details")
    McR queryAll(@RequestBody Map data) {
        log.info("全局查询子表单, {}", data);
        // The three keys are checked before any condition is built; compId names the searched
        // field and condition is the text to look for.
        McException.assertParamException_Null(data, "condition", "formUuid", "compId");

        // 设置查询条件
        List searchCondition = Arrays.asList(
                UtilMap.map("key, value, type, operator, componentName",
                        data.get("compId"), data.get("condition"), "TEXT", "contains", "TableField"));

        // The condition list travels as JSON text, and formUuid goes through String.valueOf, so a
        // non-string value is sent as its text form.
        YDParam ydParam = YDParam.builder()
                .formUuid(String.valueOf(data.get("formUuid")))
                .searchCondition(JSON.toJSONString(searchCondition))
                .build();

        return McR.success(ydClient.queryData(ydParam, YDConf.FORM_QUERY.retrieve_list_all));

    }


}
