// Plain stand-in for the AB test centre SDK: thrown when a request lacks a required parameter.
package com.cpcphone.abtestcenter.exception;

public class ParamException extends Exception {

    public ParamException(String message) {
        super(message);
    }
}
