// Plain stand-in for the GDPR SDK: holder of the callback interfaces of com.cs.bd.gdpr.a.a.
package com.cs.bd.gdpr.core;

public class a_2 {

    /**
     * Answer of the consent query: true while consent must still be asked.
     */
    public interface b {
        void a(boolean needConsent);
    }

    /**
     * Result of "delete my data": code 0 and success true mean the data was deleted.
     */
    public interface c {
        void a(int code, boolean success);
    }
}
