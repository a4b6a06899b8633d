/*
 * Lists the user type strings, each annotated with the pool it belongs to and its draw weight.
 */
package com.calnozo.fit.engine.abtest;

/**
 * User types ABTest draws from. "a", "b", "c" and "t" are test groups of the first window, which
 * ended in 2018, so new users now come from the overdue pool ("a"). "w" is the upgrade user.
 */
public class TestUser {

    /**
     * All four test users have odds 1, so each is drawn with a chance of one in four, and all
     * belong to window 0 by default.
     */
    @TestUserModel(isTestUser = true, odds = 1)
    public static String USER_A = "a";

    @TestUserModel(isTestUser = true, odds = 1)
    public static String USER_B = "b";

    @TestUserModel(isTestUser = true, odds = 1)
    public static String USER_C = "c";

    @TestUserModel(isTestUser = true, odds = 1)
    public static String USER_T = "t";

    /**
     * Same value as USER_A, so an overdue draw yields the same string as test user "a".
     */
    @TestUserModel(isOverdueUser = true, odds = 1)
    public static String USER_OVERDUE = "a";

    @TestUserModel(isUpGradeUser = true, odds = 1)
    public static String USER_W = "w";
}
