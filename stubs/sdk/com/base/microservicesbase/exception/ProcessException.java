// Plain stand-in for the micro-service base SDK: thrown when a request cannot be made.
package com.base.microservicesbase.exception;

public class ProcessException extends Exception {

    public ProcessException(String message) {
        super(message);
    }
}
