/*
 * Null-tolerant emptiness test for any collection, so callers need no separate null check.
 */
package com.calnozo.fit.utils;

import java.util.Collection;

public class ListUtils {

    /**
     * True for null or an empty list.
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
