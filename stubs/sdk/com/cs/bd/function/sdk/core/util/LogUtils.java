// Plain stand-in for the cs function SDK: its log switch.
package com.cs.bd.function.sdk.core.util;

public class LogUtils {
    private static boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }
}
