/*
 * Wires an Apache CXF SOAP endpoint into the servlet container: a CXFServlet handles paths under
 * /hangshi/ws, and the service implementation is published on a Spring bus with a request
 * interceptor attached.
 */
package com.syvono.hangshi.config;

import com.syvono.hangshi.service.IH3yunWebService;
import com.syvono.hangshi.service.impl.H3yunWebServiceImpl;

import javax.xml.ws.Endpoint;

import org.apache.cxf.Bus;
import org.apache.cxf.bus.spring.SpringBus;
import org.apache.cxf.jaxws.EndpointImpl;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.servlet.CXFServlet;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * cxf配置
 */
@Configuration
public class CxfConfig {

    @Bean
    public ServletRegistrationBean cxfServlet() {
        return new ServletRegistrationBean(new CXFServlet(), "/hangshi/ws/*");
    }

    /**
     * Registering under the default bus id makes CXF use this bus as its default.
     */
    @Bean(name = Bus.DEFAULT_BUS_ID)
    public SpringBus springBus() {
        return new SpringBus();
    }

    @Bean
    public IH3yunWebService h3yunWebService() {
        return new H3yunWebServiceImpl();
    }


    @Bean
    public Endpoint endpoint() {
        // Inside a configuration class these bean-method calls return the container's singletons
        // rather than new objects.
        EndpointImpl endpoint = new EndpointImpl(springBus(), h3yunWebService());
        // Runs at the receive phase, before the SOAP body is parsed, so its text rewrites reach
        // the parser.
        endpoint.getInInterceptors().add(new WsInInterceptor(Phase.RECEIVE));
        // The path is relative to the servlet mapping, giving /hangshi/ws/invoke.asmx.
        endpoint.publish("/invoke.asmx");
        return endpoint;
    }

}
