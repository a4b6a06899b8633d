/*
 * Assigns this install a persistent A/B test user label and answers whether the current user
 * belongs to a given group. The constructor reads the class's TestInfo annotation for paired lists
 * of start and end times. When the debug user type is "auto" and nothing is saved, it draws a
 * label from the annotated fields of TestUser for the first time window that contains the current
 * moment, and falls back to the overdue pool when no window matches. Every later change writes the
 * label to the "abtest" preference store under "user", and getUser reloads from there when the
 * in-memory label is empty.
 */
package com.calnozo.fit.engine.abtest;

import android.text.TextUtils;

import com.calnozo.fit.db.PreferenceStore;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * describe: 实现A/B 测试的基类
 * <p>
 * user 为定义好的AB测试属性，直接使用即可
 */
@TestInfo(startTime = "2018-04-10 00:00:00", endTime = "2018-06-10 23:59:00")
public class ABTest {

    private static ABTest sInstance;
    private static final String SAVE_SP_KEY = "abtest";
    /**
     * When set and no label is saved yet, the whole "abtest" store is cleared before a new label
     * is drawn.
     */
    private boolean mRebuild;
    private String mStartTime;
    private String mEndTime;
    private PreferenceStore mSp;

    private static final int USER_NORMAL_TEST = 0;
    private static final int USER_OVERDUE = 1;
    private static final int USER_UPGRADE = 2;
    /**
     * Index of the matched TestInfo window; getUserList only accepts models whose timePostion
     * equals it. It stays 0 when no window matches.
     */
    private int mTimePosition;
    public static final String AUTO_USER = "auto";


    /**
     * Empty means getUser must reload the label from preferences.
     */
    private String mUser;

    public static ABTest getInstance() {
        if (sInstance == null) {
            sInstance = new ABTest();
        }
        return sInstance;
    }

    public ABTest() {
        mSp = PreferenceStore.getInstance(SAVE_SP_KEY);
        init();
    }

    private void init() {
        if (!this.getClass().isAnnotationPresent(TestInfo.class)) {
            throw new RuntimeException("the test info not exist");
        }
        TestInfo info = this.getClass().getAnnotation(TestInfo.class);
        mRebuild = info.rebuild();
        String[] starttimes = info.startTime();
        String[] endtimes = info.endTime();
        // The two arrays pair up by index, so they must have the same non-zero length.
        if (starttimes.length != endtimes.length || starttimes.length <= 0) {
            throw new RuntimeException("can not test time ");
        }
        String user = null;
        // In "auto" mode a saved label wins; any other debug value becomes the label directly and
        // overwrites the saved one.
        if (AUTO_USER.equals(DebugSwitchList.sABTest_USER_TYPE)) {
            user = mSp.getString("user");
            if (TextUtils.isEmpty(user)) {
                if (mRebuild) {
                    mSp.edit().clear().apply();
                    mUser = null;
                }
                // Takes the first window, in annotation order, that contains now; mStartTime and
                // mEndTime are left holding the last pair examined.
                for (int i = 0; i < endtimes.length; i++) {
                    mStartTime = starttimes[i];
                    mEndTime = endtimes[i];
                    if (isValid(mStartTime, mEndTime)) {
                        mTimePosition = i;
                        user = genUser(USER_NORMAL_TEST);
                        break;
                    }
                }
                // Also covers a matching window with an empty pool, since genUser then returns
                // null.
                if (TextUtils.isEmpty(user)) {
                    user = genUser(USER_OVERDUE);
                }
                mSp.putString("user", user);
            }
        } else {
            user = DebugSwitchList.sABTest_USER_TYPE;
            mSp.putString("user", user);
        }
        this.mUser = user;
    }

    /**
     * 升级时调用
     */
    public void setUpgradeUser() {
        mUser = genUser(USER_UPGRADE);
        mSp.putString("user", this.mUser);
    }


    /**
     * 切换ab版本
     */
    public void changeUserType() {
        // Cycles a, b, c, t, w and back to a; any other label is written back unchanged.
        mUser = ABTest.getInstance().getUser();
        if (ABTest.getInstance().getUser().equals("a")) {
            mUser = "b";
        } else if (ABTest.getInstance().getUser().equals("b")) {
            mUser = "c";
        } else if (ABTest.getInstance().getUser().equals("c")) {
            mUser = "t";
        } else if (ABTest.getInstance().getUser().equals("t")) {
            mUser = "w";
        } else if (ABTest.getInstance().getUser().equals("w")) {
            mUser = "a";
        }
        mSp.putString("user", this.mUser);
    }

    public void setUserType(String userType) {
        // A user labelled "w" keeps that label; any other label is replaced and saved.
        if (!"w".equals(getUser())) {
            mUser = userType;
            mSp.putString("user", this.mUser);
        }
    }

    public boolean isTestUser(String testUser) {
        // With the debug switch on, every group check passes, so all variants are active at once.
        if (DebugSwitchList.sABTest_swicth) {
            return true;
        } else if (!TextUtils.isEmpty(testUser)) {
            return testUser.equals(getUser());
        }
        return false;
    }

    public boolean isTestUserIn(String... testUser) {
        if (testUser != null) {
            for (String user : testUser) {
                if (isTestUser(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getUser() {
        if (TextUtils.isEmpty(mUser)) {
            // The fallback draw is evaluated on every reload, even when a label is stored, and is
            // not saved here.
            mUser = mSp.getString("user", genUser(USER_NORMAL_TEST));
        }
        return mUser;
    }

    private String genUser(int testType) {
        String user = null;
        try {
            // Example: models with odds 3 and 1 give a list of four entries, so the first is drawn
            // with probability 3/4. An empty list makes get throw, which is caught and yields
            // null.
            List<Field> users = getUserList(testType);
            Field f = users.get((int) (Math.random() * users.size()));
            user = f.get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return user;
    }


    private List<Field> getUserList(int testType) {
        Field[] users = TestUser.class.getDeclaredFields();
        if (users == null) {
            throw new RuntimeException("not find test user");
        }
        List<Field> userList = new ArrayList<Field>();
        boolean successTime;

        for (Field f : users) {
            if (f.isAnnotationPresent(TestUserModel.class)) {
                successTime = false;
                TestUserModel model = f.getAnnotation(TestUserModel.class);
                // Normal needs isTestUser; overdue needs not isTestUser plus isOverdueUser;
                // upgrade needs not isTestUser plus isUpGradeUser. Each also needs a matching
                // timePostion, and any other testType matches nothing.
                switch (testType) {
                    case USER_NORMAL_TEST:
                        if (model.isTestUser() && model.timePostion() == mTimePosition) {
                            successTime = true;
                        }
                        break;
                    case USER_OVERDUE:
                        if (!model.isTestUser() && model.isOverdueUser() && model.timePostion() == mTimePosition) {
                            successTime = true;
                        }
                        break;
                    case USER_UPGRADE:
                        if (!model.isTestUser() && model.isUpGradeUser() && model.timePostion() == mTimePosition) {
                            successTime = true;
                        }
                        break;

                }

                if (successTime) {
                    // Adding the field odds times weights the random pick; odds of zero or less
                    // exclude it.
                    for (int i = 0; i < model.odds(); i++) {
                        userList.add(f);
                    }
                }
            }
        }

        return userList;
    }

    /**
     * 判断当前时间是否满足 测试时间
     *
     * @param startTime
     * @param endTime
     * @return true 表示在测试期间
     */
    private boolean isValid(String startTime, String endTime) {
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The window bounds and the current time are all read as GMT+8 wall-clock times.
        fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        try {
            Date sDate = fmt.parse(startTime);
            // Formatting and re-parsing drops milliseconds, so now compares at one-second
            // precision.
            Date now = fmt.parse(fmt.format(new Date()));
            Date eDate = fmt.parse(endTime);
            // Both bounds are exclusive: a time equal to startTime or endTime, to the second, is
            // outside. An unparsable bound also yields false.
            return now.before(eDate) && now.after(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
