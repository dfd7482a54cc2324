/*
 * Turns every McException escaping a REST controller into an McR failure reply with code 500 and
 * the exception's message.
 */
package com.syvono.server.common;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers an McException with McR's failure reply.
 */
@RestControllerAdvice
public class McExceptionHandler {

    @ExceptionHandler(McException.class)
    public McR handle(McException e) {
        return McR.fail(e.getMessage());
    }
}
