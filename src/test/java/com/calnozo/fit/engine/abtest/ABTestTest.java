/*
 * Checks how ABTest picks the user bucket. A first draw is stored in the abtest preferences and
 * reused on later calls. A launch that finds an older install version changes it, and a debug
 * switch file under the app's external folder overrides it. A second test has the A/B answer leave
 * one product out and waits for the log line that reports the result.
 */
package com.calnozo.fit.engine.abtest;

import android.os.Environment;

import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.entity.constants.AppConstants;
import com.cpcphone.abtestcenter.AbtestCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.calnozo.fit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ABTestTest {

    @Test
    public void theBucketIsDrawnOnceKeptAndChangedOnlyByUpgradeOrDebugFile() throws Exception {
        PreferenceStore abtest = PreferenceStore.getInstance("abtest");
        // Clearing the abtest preferences makes the next getUser draw a new bucket.
        abtest.edit().clear().commit();
        // The 2018 test window is over, so a new user comes from the overdue pool.
        assertEquals("a", new ABTest().getUser());
        // The drawn bucket is saved under "user"; writing "b" there then shows that later calls
        // read the stored value instead of drawing again.
        assertEquals("a", abtest.getString("user"));
        abtest.putString("user", "b");
        assertEquals("b", new ABTest().getUser());

        // A launch after an update from version 20 makes the user "w" and stamps version 24 (S4).
        PreferenceStore user = PreferenceStore.getInstance("sp_user");
        // These preferences describe a returning user who installed version 20 at time 1000.
        user.putBoolean("key_user_is_first_in", false);
        user.putInt("key_user_install_version_code", 20);
        user.putLong("key_user_version_install_time_20", 1000L);
        UserStateManager.getInstance().onLaunch();
        assertEquals("w", new ABTest().getUser());
        assertEquals(1000L, UserStateManager.getInstance().getVersionInstallTime(20));
        // The old version's install time is kept and the new version is stamped with a later one.
        assertTrue(UserStateManager.getInstance().getVersionInstallTime(24) > 1000L);

        // A debug file in the app's folder forces the user type.
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_DIR);
        // mkdirs returning true also asserts that the folder did not exist before.
        assertTrue(dir.mkdirs());
        // The first manager writes a defaults file into the empty folder, so the only file listed
        // is that one; the second manager reads back the edited copy.
        new DebugSwitchManager();
        File file = dir.listFiles()[0];
        // ISO-8859-1 maps every byte to one char and back, so the round trip changes only the
        // replaced text.
        String defaults = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        Files.write(file.toPath(), defaults.replace("abtest_user_type=auto", "abtest_user_type=t")
                .getBytes(StandardCharsets.ISO_8859_1));
        new DebugSwitchManager();
        assertEquals("t", new ABTest().getUser());
        // The switch is static, so it is set back to auto for the tests that follow.
        DebugSwitchList.sABTest_USER_TYPE = ABTest.AUTO_USER;
    }

    /** An answer without the function test's block still reports the monitor test; the stand-in logs the report. */
    @Test
    public void anAnswerMissingATestReportsTheOthers() throws Exception {
        // Product 497 is left out of the answer; the finally block resets this to 0 so later tests
        // get full answers.
        AbtestCenterService.setLeftOutProduct(497);
        try {
            DataRepository.getInstance().loadNewAbTestData();
            // The report must give a test number and a group of 1 or 2 for the first entry, and 0
            // for both fields of the left-out one.
            waitFor(() -> ShadowLog.getLogsForTag("AbtestCenter").stream()
                    .anyMatch(log -> log.msg.matches(".* tests=\\[\\d+, 0] groups=\\[[12], 0]")));
        } finally {
            AbtestCenterService.setLeftOutProduct(0);
        }
    }
}
