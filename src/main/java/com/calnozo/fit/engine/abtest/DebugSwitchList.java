/*
 * Holds debug switches as public static fields that are rewritten at run time, each tagged with
 * the key it is kept under.
 */
package com.calnozo.fit.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Debug switches. DebugSwitchManager reads and writes every field marked with DebugInfo under
 * its key; only boolean and String fields are supported.
 */
public class DebugSwitchList {

    /**
     * "auto" draws the AB user; any other value forces that user type.
     */
    @DebugInfo(key = "abtest_user_type")
    public static String sABTest_USER_TYPE = ABTest.AUTO_USER;

    /**
     * When true every ABTest.isTestUser check passes.
     */
    @DebugInfo(key = "abtest_switch")
    public static boolean sABTest_swicth = false;

    /**
     * Runtime retention lets the marked fields be found by reflection while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DebugInfo {
        /**
         * Key under which the field's value is stored.
         */
        String key();
    }
}
