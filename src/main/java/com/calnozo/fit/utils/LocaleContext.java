/*
 * Derives a separate context whose resources resolve in English, starting from the application
 * context that SportApp provides.
 */
package com.calnozo.fit.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.calnozo.fit.SportApp;

import java.util.Locale;

/**
 * The app context with English resources, for English TTS prompts and feedback texts.
 */
public class LocaleContext {

    public static Context getEnglishContext() {
        Context appContext = SportApp.getAppContext();
        // The current configuration is copied, so the app-wide resources keep their locale and
        // only the returned context sees English.
        Configuration config = new Configuration(appContext.getResources().getConfiguration());
        config.setLocale(Locale.ENGLISH);
        return appContext.createConfigurationContext(config);
    }
}
