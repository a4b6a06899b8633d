/*
 * Builds the value of an encrypted common-parameters header. Device, app, locale, network and user
 * fields are gathered into a CommonParams object, serialized to JSON with Gson, and encrypted
 * through CryptoUtils with a fixed key string. getEncryptedHeader is the only public entry, and it
 * rebuilds the payload on every call.
 */
package com.calnozo.fit.engine.manager;

import com.cs.statistic.StatisticsManager;
import com.google.gson.Gson;
import com.calnozo.fit.SportApp;
import com.calnozo.fit.entity.CommonParams;
import com.calnozo.fit.utils.AppStateUtils;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.CryptoUtils;
import com.calnozo.fit.utils.DeviceInfoUtils;
import com.calnozo.fit.utils.Logger;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Locale;

/**
 * Builds the encrypted common-parameters header for HTTP requests.
 */
public class HttpHeaderCrypto
{

    public static String getEncryptedHeader() {
        return encryptPayload();
    }

    private static String encryptPayload() {
        // buildPayload sits outside the try, so its exceptions reach the caller, for example a
        // NumberFormatException when the cid resource is not numeric.
        String payload = buildPayload();
        // If encryption throws, this initial empty value is returned, and only a log entry records
        // the failure.
        String nc = "";
        try {
            nc = CryptoUtils.encrypt(payload, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            Logger.log("HttpHeadDesManager", "加密失败");
        }
        return nc;
    }

    private static String buildPayload() {
        // 组装
        CommonParams cp = new CommonParams();
        cp.setAid(AppUtils.getAndroidId(SportApp.getAppContext()));
        cp.setAppVersion(AppUtils.getVersionCode());
        cp.setChannel(AppStateUtils.getChannel(SportApp.getAppContext()));
        cp.setCountry(Locale.getDefault().getCountry().toUpperCase());
        cp.setLanguage(Locale.getDefault().getLanguage());
        cp.setNetType(DeviceInfoUtils.getNetType(SportApp.getAppContext()));
        cp.setCid(Integer.parseInt(SportApp.getAppContext().getString(R.string.cfg_commerce_cid)));
        cp.setUserId(StatisticsManager.getUserId(SportApp.getAppContext()));
        cp.setGzip(1);
        return new Gson().toJson(cp);
    }

}
