/*
 * Fetches every instance of a Yida form that matches a search condition. queryData trades the
 * configured app key and secret for an access token, then posts the query path page by page with
 * that token in a header and merges the pages into one DDR_New. Both calls go through post, which
 * turns an HTTP error status into an McException carrying Yida's message.
 */
package com.syvono.service.aliwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvono.Util.UtilMap;
import com.syvono.server.aliwork.YDConf;
import com.syvono.server.aliwork.YDParam;
import com.syvono.server.common.McException;
import com.syvono.server.dingtalk.DDR_New;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * Client of the Yida open API: an access token, then the form query.
 */
@Component
public class YDClient {

    private static final String TOKEN_PATH = "/v1.0/oauth2/accessToken";
    /**
     * With 100 a page, a totalCount of 250 takes pages 1, 2 and 3 (100, 100 and 50 instances)
     * before the loop ends.
     */
    private static final int PAGE_SIZE = 100;

    private final RestTemplate rest = new RestTemplate();

    /**
     * Paths are appended to this base as they are, so a trailing slash here would double the
     * slash.
     */
    @Value("${aliwork.url}")
    private String url;
    @Value("${aliwork.app-key}")
    private String appKey;
    @Value("${aliwork.app-secret}")
    private String appSecret;
    @Value("${aliwork.app-type}")
    private String appType;
    @Value("${aliwork.system-token}")
    private String systemToken;
    @Value("${aliwork.user-id}")
    private String userId;

    /**
     * Asks page 1, 2, ... until all totalCount instances are held or a page comes back empty.
     */
    public DDR_New queryData(YDParam param, YDConf.FORM_QUERY query) {
        HttpHeaders headers = new HttpHeaders();
        // A new token is asked for on each queryData call and reused for all of its pages.
        headers.set("x-acs-dingtalk-access-token",
                post(TOKEN_PATH, UtilMap.map("appKey, appSecret", appKey, appSecret), new HttpHeaders()).getString("accessToken"));
        DDR_New all = new DDR_New();
        all.setData(new ArrayList<>());
        // Pages count from 1 and the loop has no bound; it ends only by a return or a thrown
        // exception.
        for (int currentPage = 1; ; currentPage++) {
            DDR_New page = post(query.getPath(), UtilMap.map("appType, systemToken, userId, formUuid, searchCondition, currentPage, pageSize",
                    appType, systemToken, userId, param.getFormUuid(), param.getSearchCondition(), currentPage, PAGE_SIZE), headers)
                    .toJavaObject(DDR_New.class);
            all.setTotalCount(page.getTotalCount());
            // Stops when the server reports more instances than it hands out, which would
            // otherwise loop forever.
            if (page.getData() == null || page.getData().isEmpty()) {
                return all;
            }
            all.getData().addAll(page.getData());
            if (all.getData().size() >= page.getTotalCount()) {
                return all;
            }
        }
    }

    /**
     * Posts the body as JSON; a non-2xx reply ends in an McException with the reply's message.
     */
    private JSONObject post(String path, Object body, HttpHeaders headers) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        try {
            // By default RestTemplate throws an HttpStatusCodeException on a 4xx or 5xx reply.
            return JSON.parseObject(rest.postForObject(url + path, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
        } catch (HttpStatusCodeException e) {
            throw new McException(JSON.parseObject(e.getResponseBodyAsString()).getString("message"));
        }
    }
}
