// Plain stand-in for the micro-service base SDK: thrown when a request cannot be made.
package com.base.microservicesbase.exception;

public class NoNetworkException extends Exception {

    public NoNetworkException(String message) {
        super(message);
    }
}
