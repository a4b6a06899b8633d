package com.calnozo.fit.engine;

import com.calnozo.fit.entity.a.ConfigResponse;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigManagerTest {

    private static ConfigResponse parse(String position, int rateSwitch) {
        return new Gson().fromJson("{\"datas\":{"
                + "\"infos_479\":{\"cfgs\":[{\"bodybuilding_ad_position\":\"" + position + "\",\"switch\":\"1\"}]},"
                + "\"infos_497\":{\"cfgs\":[{\"function\":\"rate\",\"switch\":" + rateSwitch + "}]}}}", ConfigResponse.class);
    }

    @Test
    public void theAbConfigSetsTheAdPositionAndTheRatePrompt() {
        ConfigManager config = ConfigManager.getInstance();
        assertEquals(1, config.getMainAdPosition());
        assertTrue(config.shouldShowRateDialog());

        config.updateAbTest(parse(" 3", 0));
        assertEquals(3, config.getMainAdPosition());
        assertFalse(config.shouldShowRateDialog());

        // An answer without data keeps what is held.
        config.updateAbTest(new Gson().fromJson("{\"status\":500}", ConfigResponse.class));
        assertEquals(3, config.getMainAdPosition());

        // A position that is not a number of 1 or more puts the ad card first.
        config.updateAbTest(parse("0", 1));
        assertEquals(1, config.getMainAdPosition());
        assertTrue(config.shouldShowRateDialog());
    }
}
