/*
 * Implements the SOAP contract with fixed or echoed answers: the two schema operations return
 * constant JSON strings, while GetList and Invoke return their own arguments as a JSON object.
 * Operation names and parameter bindings come from the interface named in endpointInterface, and
 * the binding is SOAP 1.2.
 */
package com.syvono.hangshi.service.impl;

import com.alibaba.fastjson.JSON;
import com.syvono.Util.UtilMap;
import com.syvono.hangshi.service.IH3yunWebService;

import javax.jws.WebService;
import javax.xml.ws.BindingType;
import javax.xml.ws.soap.SOAPBinding;

import org.springframework.stereotype.Component;

/**
 * ws服务实现
 */
@WebService(serviceName = "H3yunWebService",
        targetNamespace = IH3yunWebService.NAMESPACE,
        endpointInterface = "com.syvono.hangshi.service.IH3yunWebService")
@BindingType(SOAPBinding.SOAP12HTTP_BINDING)
@Component
public class H3yunWebServiceImpl implements IH3yunWebService {

    @Override
    public String GetSchema(String schemaCode) {

        // Ignores schemaCode and returns the same constant JSON on every call.
        return "{\"code\":\"\"}";
    }

    @Override
    public String GetSchemaList() {
        return "{\"schemaCode\":\"D001062ceshi2\"}";
    }

    @Override
    public String GetList(String userCode, String schemaCode, String filter) {

        // Echoes the arguments, escaped, as a JSON object; a null argument appears as the quoted
        // text "null".
        return JSON.toJSONString(UtilMap.map("userCode, schemaCode, filter",
                String.valueOf(userCode), String.valueOf(schemaCode), String.valueOf(filter)));
    }

    @Override
    public String Invoke(String userCode, String schemaCode, String methodName, String param) {
        // Same echo as GetList with methodName and param added; for example Invoke("u1", null,
        // "m", "p") yields userCode u1, schemaCode "null", methodName m and param p.
        return JSON.toJSONString(UtilMap.map("userCode, schemaCode, methodName, param",
                String.valueOf(userCode), String.valueOf(schemaCode), String.valueOf(methodName), String.valueOf(param)));
    }

}
