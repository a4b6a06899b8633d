// Plain stand-in for the micro-service base SDK: the result callback of a micro-service request.
package com.base.microservicesbase;

public interface c<T> {

    /** The request succeeded. */
    void a(T result);

    /** The request failed. */
    void a(Exception e);
}
