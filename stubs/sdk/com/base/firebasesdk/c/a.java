// Plain stand-in for the base Firebase SDK: a received push message (its data map).
package com.base.firebasesdk.c;

import java.util.Map;

public class a {
    private final Map<String, String> mData;

    public a(Map<String, String> data) {
        mData = data;
    }

    @Override
    public String toString() {
        return "Message" + mData;
    }
}
