/*
 * Annotation read at run time from an ABTest class, giving the time windows in which its tests
 * run.
 */
package com.calnozo.fit.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Test windows of an ABTest class ("yyyy-MM-dd HH:mm:ss", GMT+8), paired by index.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TestInfo {
    String[] startTime();

    String[] endTime();

    /**
     * Clears the stored test data before a new user is drawn.
     */
    boolean rebuild() default false;
}
