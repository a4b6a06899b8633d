/*
 * Runtime-visible field annotation, read by reflection, that sorts user types into the test,
 * overdue and upgrade pools.
 */
package com.calnozo.fit.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a TestUser field as a user type ABTest may draw, and in which pool and with which weight.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TestUserModel {
    /**
     * The three pool flags are independent; nothing here stops a field from setting more than one
     * of them.
     */
    boolean isTestUser() default false;

    boolean isOverdueUser() default false;

    boolean isUpGradeUser() default false;

    /**
     * Index of the TestInfo window this user belongs to.
     */
    int timePostion() default 0;

    /**
     * Weight of the draw; 0 or less is never drawn.
     */
    int odds() default 1;
}
