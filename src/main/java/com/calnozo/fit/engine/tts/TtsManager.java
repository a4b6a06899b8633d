/*
 * Singleton that wraps Android TextToSpeech for workout voice prompts and decides whether they are
 * spoken in English or the device language. init must be called first. When the engine reports
 * success, initLanguage sets the locale and marks the engine ready; until then speak drops every
 * request. speakResource resolves a string both in the app locale and in English, and the
 * isEnglish flag chooses which one is spoken. showTestDialog offers a voice test once per device
 * language: it switches to the system voice and falls back to English if the user rejects it,
 * saving the choice under "tts_language".
 */
package com.calnozo.fit.engine.tts;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.calnozo.fit.SportApp;
import com.calnozo.fit.db.PreferenceStore;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.workout.VolumeManager;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.LocaleContext;
import com.calnozo.fit.utils.Logger;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Locale;

public class TtsManager {

    /**
     * Becomes true only after a successful onInit; speak checks it so nothing reaches an engine
     * that is still binding.
     */
    private boolean ready;

    private TextToSpeech tts;

    /**
     * Chooses which of the two strings speakLocalized passes to speak.
     */
    private boolean isEnglish;

    private static final String TAG = "TextToSpeech";

    public static TtsManager getInstance() {
        // Holder idiom: the instance is created on the first getInstance call, and class
        // initialization ensures it is created once even across threads.
        return TtsManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final TtsManager instance = new TtsManager();
    }

    private TtsManager() {
    }

    public void init() {
        // The engine binds asynchronously, so onInit runs later. On ERROR only a log is written,
        // ready stays false and nothing is ever spoken.
        tts = new TextToSpeech(SportApp.getAppContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    Logger.log(TAG, "onInit: SUCCESS");
                    initLanguage();
                } else if (status == TextToSpeech.ERROR) {
                    Logger.log(TAG, "onInit: ERROR");
                }
            }
        });
    }

    private void initLanguage() {
        Locale defaultLocale = Locale.getDefault();
        // On an English device the full default locale, including its region, is used and the
        // saved preference is ignored.
        if (defaultLocale.getLanguage().equalsIgnoreCase("en")) {
            // 如果默认语言是英文，则使用英文
            applyLocale(defaultLocale);
            isEnglish = true;
        } else {
            // The saved code defaults to "en". For example, a German device with nothing saved
            // gets the English voice, and one with "de" saved gets German.
            String ttsLanguage = PreferenceStore.getInstance("sp_user").getString("tts_language", "en");
            // 如果默认语言不是英文，则使用存储的语言（默认是英文）
            applyLocale(new Locale(ttsLanguage));
            isEnglish = ttsLanguage.equals("en");
        }

        ready = true;
    }

    private void saveLanguage(String language) {
        PreferenceStore.getInstance("sp_user").putString("tts_language", language);
    }

    private void useSystemLanguage() {
        applyLocale(Locale.getDefault());
        saveLanguage(Locale.getDefault().getLanguage());
        isEnglish = false;
    }

    private void useEnglish() {
        applyLocale(new Locale("en"));
        saveLanguage("en");
        isEnglish = true;
    }

    /**
     * 是否能切换到该语言
     */
    private boolean canSwitchLanguage(String language) {
        // Checks run in order: the saved language already equals the device language; the device
        // is English; the offered language is not the device language; there is no engine; the
        // engine cannot speak the device locale. Example: device "fr", saved "en", offered "fr",
        // engine supports French gives true.
        String ttsLanguage = PreferenceStore.getInstance("sp_user").getString("tts_language", "en");
        if (Locale.getDefault().getLanguage().equalsIgnoreCase(ttsLanguage)) {
            Logger.debug(TAG, "已经是该语言，不切换");
            return false;
        }

        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
            Logger.debug(TAG, "英语，不切换");
            return false;
        }

        if (!Locale.getDefault().getLanguage().equalsIgnoreCase(language)) {
            Logger.debug(TAG, "下发内容无该语言，不切换");
            return false;
        }

        if (tts == null) {
            Logger.debug(TAG, "引擎未初始化？");
            return false;
        }

        // isLanguageAvailable returns negative codes (missing data, not supported) when the locale
        // cannot be spoken.
        if (tts.isLanguageAvailable(Locale.getDefault()) < 0) {
            Logger.debug(TAG, "引擎不支持该语言，不切换");
            return false;
        }

        return true;
    }

    public void speakResource(int resId) {
        String localizedString = SportApp.getAppContext().getString(resId);
        // The English copy of the same resource comes from a separately configured English
        // context, so both versions are ready before the choice is made.
        String englishString = LocaleContext.getEnglishContext().getString(resId);
        speakLocalized(localizedString, englishString);
    }

    public void speakLocalized(String localString, String englishString) {
        speak(isEnglish ? englishString : localString);
    }

    private void applyLocale(Locale locale) {
        Logger.debug(TAG, "setLanguage: " + locale.getLanguage());
        try {
            // Exceptions from the engine, including one from a null engine when init has not run,
            // are logged rather than thrown.
            tts.setLanguage(locale);
        } catch (Exception e) {
            Logger.log(TAG, "setLanguage error:" + e);
        }
    }

    public void speak(String content) {
        // Nothing is spoken while muted, even when the engine is ready.
        if (ready && !VolumeManager.isMuted()) {
            Logger.debug(TAG, "speak: " + content);
            // QUEUE_FLUSH discards any prompt still queued, so the newest one plays at once.
            tts.speak(content, TextToSpeech.QUEUE_FLUSH, null);
        } else {
            Logger.debug(TAG, "not ready");
        }
    }

    public void stop() {
        // The null check lets stop be called before init.
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * 展示语音测试对话框
     *
     * @return 是否展示了对话框
     */
    public boolean showTestDialog(final Activity activity, String language, final DialogUtils.DialogListener listener) {
        // 未测试过
        if (!PreferenceStore.getInstance("sp_user").getBoolean("tts_test_" + Locale.getDefault().getLanguage())
                && canSwitchLanguage(language)) {
            // Reached only when no "tts_test_<device language>" flag is saved and
            // canSwitchLanguage passes. Switching first makes the test phrase play in the device
            // voice. It also saves the device language, so canSwitchLanguage's first check fails
            // on later calls even without the flag.
            useSystemLanguage();
            speakTestPhrase(activity);

            DialogUtils.showTtsTestDialog(activity, new DialogUtils.DialogListener() {
                @Override
                public void onDialogConfirm(View view) {
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_TTS_TEST_YES)
                            .upload();

                    // Confirming keeps the system language that useSystemLanguage already saved;
                    // no test flag is written here.
                    DialogUtils.showTtsSwitchedDialog(activity, listener);

                    // 统计
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.SHOW_TTS_SWITCH_COMPLETE)
                            .upload();
                }

                // Rejecting saves "en" and writes the test flag, so the test is not offered again
                // for this device language.
                @Override
                public void onDialogCancel() {
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_TTS_TEST_NO)
                            .upload();

                    // 切换为英文播音
                    useEnglish();

                    DialogUtils.showTtsRestoredDialog(activity, listener);

                    // 标记已经测试，不再测试
                    PreferenceStore sp = PreferenceStore.getInstance("sp_user");
                    // The key includes the device language, so after the device language changes
                    // the test can be offered again.
                    sp.putBoolean("tts_test_" + Locale.getDefault().getLanguage(), true);

                    // 统计
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.SHOW_TTS_SWITCH_COMPLETE)
                            .upload();
                }

                // Closing only records the event; the system language saved earlier stays in use.
                @Override
                public void onDialogClose() {
                    // 点击关闭按钮
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_TTS_TEST_CLOSE)
                            .upload();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重复播放语音
                    StatisticsTracker.getInstance()
                            .newEvent(StatisticOperateCode.CLICK_TTS_TEST_REPEAT)
                            .upload();
                    speakTestPhrase(activity);
                }
            });

            // 统计展示了该弹窗
            StatisticsTracker.getInstance()
                    .newEvent(StatisticOperateCode.SHOW_TTS_TEST)
                    .upload();

            // True tells the caller a dialog is showing; its listener is handed to the confirm and
            // cancel follow-up dialogs.
            return true;
        }

        return false;
    }

    private void speakTestPhrase(Activity activity) {
        // Uses the activity's resources, so the phrase follows that activity's locale.
        speak(activity.getString(R.string.tts_test));
    }
}
