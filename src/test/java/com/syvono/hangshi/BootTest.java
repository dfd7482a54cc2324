/*
 * Starts the application on a random port and calls its SOAP and query endpoints over HTTP. An
 * in-process HttpServer answers the Yida calls, and its port goes into aliwork.url before the
 * context starts, so YDClient talks to it. The SOAP tests check only text inside the replies,
 * while the query tests check the whole reply, paging and failures included.
 */
package com.syvono.hangshi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BootTest {

    /**
     * The exact searchCondition the Yida server accepts; the endpoint must build it from the
     * condition and compId the tests send, or the query gets a 401.
     */
    private static final String CONDITION =
            "[{\"key\":\"tf_1\",\"value\":\"钢管\",\"type\":\"TEXT\",\"operator\":\"contains\",\"componentName\":\"TableField\"}]";

    @Autowired
    private TestRestTemplate rest;

    /**
     * A Yida server that answers only the token and query YDClient should send, one instance a page.
     */
    @DynamicPropertySource
    static void yida(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system pick a free port, read back when aliwork.url is registered.
        HttpServer yida = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        yida.createContext("/", exchange -> {
            JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Default query reply: totalCount 2 and one instance named after the page, so page 1
            // gives FINST-1 and page 2 gives FINST-2.
            String reply = "{\"totalCount\":2,\"data\":[{\"formInstanceId\":\"FINST-" + body.get("currentPage") + "\"}]}";
            int status = 200;
            // The token request carries no token header, so it is answered before the header
            // check.
            if (exchange.getRequestURI().getPath().equals("/v1.0/oauth2/accessToken")) {
                reply = "{\"accessToken\":\"token-1\"}";
            } else if (!"token-1".equals(exchange.getRequestHeaders().getFirst("x-acs-dingtalk-access-token"))
                    || !CONDITION.equals(body.getString("searchCondition"))) {
                // A wrong token or condition is refused, so a malformed request fails instead of
                // passing.
                status = 401;
                reply = "{\"message\":\"unexpected request\"}";
            } else if (body.getString("formUuid").equals("FORM-GONE")) {
                // Reached only after the token and condition pass, so this 400 tests that post
                // passes Yida's message on.
                status = 400;
                reply = "{\"message\":\"form not found\"}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        yida.start();
        registry.add("aliwork.url", () -> "http://localhost:" + yida.getAddress().getPort());
    }

    /**
     * Wraps an operation element in a SOAP 1.2 envelope whose h prefix is the service namespace.
     */
    private String soap(String body) {
        return post("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:h=\"http://service.example.com/h3yun\"><s:Body>"
                + body + "</s:Body></s:Envelope>");
    }

    private String post(String envelope) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("Content-Type", "application/soap+xml; charset=utf-8");
        return rest.postForObject("/hangshi/ws/invoke.asmx", new HttpEntity<>(envelope, headers), String.class);
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private JSONObject queryAll(String... keysAndValues) {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return JSON.parseObject(rest.postForObject("/hangshi/query-all-details", body, String.class));
    }

    @Test
    void soapOperationsAnswer() {
        // Each reply is checked only for its result element or its echoed arguments, including
        // non-ASCII text and quotes escaped inside JSON.
        assertTrue(soap("<h:GetSchema><h:schemaCode>S1</h:schemaCode></h:GetSchema>").contains("<GetSchemaResult>{\"code\":\"\"}</GetSchemaResult>"));
        assertTrue(soap("<h:GetSchemaList/>").contains("<GetSchemaListResult>{\"schemaCode\":\"D001062ceshi2\"}</GetSchemaListResult>"));
        assertTrue(soap("<h:GetList><h:userCode>张三</h:userCode><h:schemaCode>S1</h:schemaCode><h:filter>f</h:filter></h:GetList>")
                .contains("{\"userCode\":\"张三\",\"schemaCode\":\"S1\",\"filter\":\"f\"}"));
        assertTrue(soap("<h:Invoke><h:userCode>u</h:userCode><h:schemaCode>S1</h:schemaCode><h:methodName>m</h:methodName>"
                + "<h:param>{\"k\":\"参数\"}</h:param></h:Invoke>").contains("{\"userCode\":\"u\",\"schemaCode\":\"S1\",\"methodName\":\"m\",\"param\":\"{\\\"k\\\":\\\"参数\\\"}\"}"));
    }

    @Test
    void interceptorRewritesLegacyRequest() {
        // A SOAP 1.1 envelope whose operation has a foreign namespace; the reply must name getData
        // under a different namespace.
        String reply = post("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<esb:getData xmlns:esb=\"mdm.stardand.com\"></esb:getData></soapenv:Body></soapenv:Envelope>");
        assertTrue(reply.contains("{http://server.dandelion.com}getData"), reply);
    }

    @Test
    void queryAllDetailsGathersEveryPage() {
        // Page 1 holds 1 of 2 instances, so YDClient asks for page 2; then 2 >= 2 and the loop
        // returns both in page order.
        JSONObject reply = queryAll("condition", "钢管", "formUuid", "FORM-1", "compId", "tf_1");
        assertEquals("{\"code\":200,\"data\":{\"data\":[{\"formInstanceId\":\"FINST-1\"},{\"formInstanceId\":\"FINST-2\"}],"
                + "\"totalCount\":2},\"message\":\"success\"}", reply.toJSONString());
    }

    @Test
    void queryAllDetailsFailures() {
        // Without compId the reply carries the missing-param message, with McR.fail's code 500.
        JSONObject missing = queryAll("condition", "钢管", "formUuid", "FORM-1");
        assertEquals("500 missing param: compId", missing.get("code") + " " + missing.get("message"));
        // Yida's 400 becomes an McException in post, and its message reaches the reply unchanged.
        JSONObject refused = queryAll("condition", "钢管", "formUuid", "FORM-GONE", "compId", "tf_1");
        assertEquals("500 form not found", refused.get("code") + " " + refused.get("message"));
    }
}
