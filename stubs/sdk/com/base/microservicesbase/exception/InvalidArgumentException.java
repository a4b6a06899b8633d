// Plain stand-in for the micro-service base SDK: thrown when a request cannot be made.
package com.base.microservicesbase.exception;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
