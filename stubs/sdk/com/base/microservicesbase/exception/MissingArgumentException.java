// Plain stand-in for the micro-service base SDK: thrown when a request cannot be made.
package com.base.microservicesbase.exception;

public class MissingArgumentException extends Exception {

    public MissingArgumentException(String message) {
        super(message);
    }
}
