/*
 * Rewrites incoming SOAP requests as raw text before CXF parses them: the body is read into a
 * string, fixed tag and namespace spellings are swapped by literal replacement, and the result is
 * put back as a new stream. Matching is exact, so tags differing in attributes, order or spacing
 * pass through unchanged.
 */
package com.syvono.hangshi.config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.helpers.IOUtils;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ws拦截器，改写请求报文中的命名空间
 */

public class WsInInterceptor extends AbstractPhaseInterceptor<SoapMessage> {

    private static final Logger log = LoggerFactory.getLogger(WsInInterceptor.class);

    public WsInInterceptor(String phase) {
        super(phase);
    }

    @Override
    public void handleMessage(SoapMessage message) throws Fault {

        try {
            // Reading consumes the original stream, which is why a new stream is set afterwards.
            String res = IOUtils.toString(message.getContent(InputStream.class), "UTF-8");

            if (StringUtils.isNotBlank(res)) {
                // The envelope first gains a declaration for the ser prefix, so the renamed
                // getData tags that follow have a bound prefix.
                res = res
                        .replace("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ser=\"http://server.dandelion.com\">")
                        .replace("<esb:getData xmlns:esb=\"mdm.stardand.com\">", "<ser:getData>")
                        .replace("</esb:getData>", "</ser:getData>")
                        .replace("ns2:InvokeResponse", "InvokeResponse");
                log.info("ns2:InvokeResponse, {}", res);
            }
            message.setContent(InputStream.class, new ByteArrayInputStream(res.getBytes("UTF-8")));
        } catch (Exception e) {
            // The error is printed and not rethrown, so processing of the message goes on.
            System.out.println(String.format("解析报文异常: %s", e.getMessage()));
        }
    }
}
