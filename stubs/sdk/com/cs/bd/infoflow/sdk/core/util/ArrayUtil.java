// Plain stand-in for the info-flow SDK: array helpers.
package com.cs.bd.infoflow.sdk.core.util;

public class ArrayUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
