/*
 * Declares the SOAP contract served by the CXF endpoint: four operations that all take and return
 * plain strings. Each operation, its SOAP action and every parameter element are tied to the one
 * NAMESPACE constant, and each result is wrapped in an element named after the operation plus
 * Result, such as InvokeResult.
 */
package com.syvono.hangshi.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * ws服务接口
 */
@WebService(targetNamespace = IH3yunWebService.NAMESPACE,
        name = "IH3yunWebService")
public interface IH3yunWebService {

    /**
     * Changing this value changes the service namespace, every SOAP action and the namespace that
     * request parameters must be qualified with, so clients must change with it.
     */
    String NAMESPACE = "http://service.example.com/h3yun";


    /**
     * 获取表单数据
     */
    @WebResult(name = "GetSchemaResult")
    @WebMethod(operationName = "GetSchema", action = NAMESPACE + "/GetSchema")
    public String GetSchema(@WebParam(targetNamespace = NAMESPACE, name = "schemaCode") String schemaCode);


    /**
     * 获取表单shema列表
     */
    @WebResult(name = "GetSchemaListResult")
    @WebMethod(operationName = "GetSchemaList", action = NAMESPACE + "/GetSchemaList")
    public String GetSchemaList();


    /**
     * 获取列表数据
     */
    @WebResult(name = "GetListResult")
    @WebMethod(operationName = "GetList", action = NAMESPACE + "/GetList")
    public String GetList(@WebParam(targetNamespace = NAMESPACE, name = "userCode") String userCode,
                          @WebParam(targetNamespace = NAMESPACE, name = "schemaCode") String schemaCode,
                          @WebParam(targetNamespace = NAMESPACE, name = "filter") String filter);


    /**
     * 调用自定义的方法
     */
    @WebResult(name = "InvokeResult")
    @WebMethod(operationName = "Invoke", action = NAMESPACE + "/Invoke")
    public String Invoke(@WebParam(targetNamespace = NAMESPACE, name = "userCode") String userCode,
                         @WebParam(targetNamespace = NAMESPACE, name = "schemaCode") String schemaCode,
                         @WebParam(targetNamespace = NAMESPACE, name = "methodName") String methodName,
                         @WebParam(targetNamespace = NAMESPACE, name = "param") String param);
}
