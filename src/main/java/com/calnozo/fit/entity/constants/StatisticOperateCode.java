/*
 * Enum that maps each tracked app event to the fixed string code reported for it; callers get the
 * string through getOperateCode(). The constant name and the reported code differ, so renaming a
 * constant changes name() but not the code sent.
 */
package com.calnozo.fit.entity.constants;

public enum StatisticOperateCode {

    /**
     * If any stored data holds ordinal(), then inserting or reordering constants changes the
     * values of those declared after the change; the code strings are unaffected.
     */
    DAY_COMPLETE("s000_daycomplete"),
    COURSE_COMPLETE("s000_coursecomplete"),
    REMINDER("s000_reminder"),
    COURSE_COMPLETE_NEW("s000_newcoursecomplete"),

    /**
     * The codes in this group use a CP_ prefix instead of the lower-case letter-and-zeros prefix
     * shared by the rest.
     */
    CP_LOCAL_APP("CP_local_app"),
    CP_LOCAL_ENTRANCE_SHOW("CP_local_entrance_f000"),
    CP_LOCAL_ENTRANCE_CLICK("CP_local_entrance_a000"),

    SHOW_MAIN("f000_main"),
    CLICK_COURSE("c000_course"),

    SHOW_COURSE("f000_course"),
    SHOW_PROCESS("f000_process"),
    SHOW_ACTION("f000_action"),

    CLICK_GO_ACTION("c000_go_action"),
    CLICK_EXIT_TRAINING("c000_exit_training"),
    SHOW_EXIT_CONFIRM("f000_exitconfirm"),
    CLICK_EXIT_CONFIRM_YES("c000_exitconfirm_yes"),
    CLICK_EXIT_CONFIRM_NO("c000_exitconfirm_no"),
    CLICK_EXIT_CONFIRM_EXIT("c000_exitconfirm_exit"),
    CLICK_ACTION_ACTION("c000_action_action"),

    CLICK_NEXT_DEMO("c000_next_demo"),
    CLICK_PREVIOUS_DEMO("c000_previous_demo"),
    CLICK_SKIP_PREPARE("c000_skip_prepare"),
    CLICK_SKIP_TRAINING("c000_skip_training"),
    CLICK_SKIP_REST("c000_skip_rest"),
    CLICK_PAUSE_TRAINING("c000_pause_training"),
    CLICK_PAUSE_REST("c000_pause_rest"),

    SHOW_YOUTUBE("f000_youtube"),
    CLICK_YOUTUBE("c000_youtube"),

    CLICK_ADD_REMINDER("c000_add"),
    CLICK_DELETE_REMINDER("c000_delete"),
    SHOW_REMINDER_EDIT_DIALOG("f000_edit"),
    SHOW_REMINDER_NOTIFICATION("f000_reminder_noti"),
    CLICK_REMINDER_NOTIFICATION("c000_reminder_noti"),
    SHOW_REMINDER_GUIDE("f000_reminder_new"),
    CLICK_REMINDER_GUIDE("c000_reminder_started"),

    /**
     * DRAWER_REMINDER reports c000_reminder, which is distinct from the s000_reminder of REMINDER,
     * so the two stay separable.
     */
    DRAWER_OPEN("j000_sidewin"),
    DRAWER_REPORT("c000_report"),
    DRAWER_REMINDER("c000_reminder"),
    DRAWER_FEEDBACK("c000_feedback"),
    DRAWER_SETTING("c000_setting"),

    SETTING_RATE("c000_rate"),
    SETTING_ABOUT("c000_about"),
    SETTING_DISCLAIMER("c000_disclaimer"),

    MAIN_BANNER_TOTAL_MIN_CLICK("c000_totalmin_main"),
    MAIN_BANNER_MIN_CLICK("c000_min_main"),
    MAIN_BANNER_DAYS_CLICK("c000_day_main"),
    MAIN_BANNER_CAL_CLICK("c000_kcal_main"),
    MAIN_BANNER_OTHER_CLICK("c000_other_main"),

    RATE_DIALOG_SHOW("f000_guide_rate"),
    RATE_DIALOG_CLOSE("f000_close_rate"),
    RATE_DIALOG_CLICK_CONFIRM("c000_yes_rate"),
    RATE_DIALOG_CLICK_CANCEL("c000_no_rate"),

    OPINION_DIALOG_SHOW("f000_feedback_rate"),
    /**
     * OPINION_DIALOG_CLICK_SUMBIT and FEEDBACK_SUMBIT below both report c000_sumbit_feedback, so a
     * received code alone can't tell which constant sent it; values() lists this one first.
     */
    OPINION_DIALOG_CLICK_SUMBIT("c000_sumbit_feedback"),
    OPINION_DIALOG_CLICK_LATER("c000_later_feedback"),

    FEEDBACK_SUMBIT("c000_sumbit_feedback"),

    DETAIL_CLICK("c000_detail"),

    CLICK_ACTION_SWITCH("c000_action_switch"),

    CLICK_COURSE_INTRODUCTION("c000_course_introduction"),
    CLICK_START_ACTION("c000_start_action"),

    FEEDBACK_EXIT_DIALOG_SHOW("f000_confirm_feedback"),
    FEEDBACK_EXIT_DIALOG_CLICK_CONFIRM("c000_yes_feedback"),
    FEEDBACK_EXIT_DIALOG_CLICK_CANCEL("c000_no_feedback"),

    MUTE_CLICK("c000_mute"),
    UNMUTE_CLICK("c000_unmute"),

    REST_ADD_TIME("c000_restadd"),

    DAY_FINISH("c000_day_finish"),
    OUT_COURSE_FINISH("c000_outcourse_finish"),
    CAMP_FINISH("c000_compus_finish"),
    IN_COURSE_FINISH("c000_incourse_finish"),

    /**
     * NEW_USING_TIME and NEW_TRAINING_TIME further down report these two codes with a _new suffix,
     * so both sets stay distinct.
     */
    USING_TIME("t000_usingtime"),
    ENTER_APP("t000_main_enter"),
    TRAINING_TIME("t000_trainingtime"),

    SHOW_TTS_TEST("f000_voicetesting"),
    CLICK_TTS_TEST_YES("c000_voicetesting_yes"),
    CLICK_TTS_TEST_NO("c000_voicetesting_no"),
    CLICK_TTS_TEST_CLOSE("c000_voicetesting_close"),
    CLICK_TTS_TEST_REPEAT("c000_voicetesting_repeat"),
    SHOW_TTS_SWITCH_COMPLETE("t000_voice_switch_complete"),

    COURSE_COMPLETE_SHOW("f000_course_complete"),
    SHOW_REST("f000_rest"),

    NEW_USING_TIME("t000_usingtime_new"),
    NEW_TRAINING_TIME("t000_trainingtime_new"),

    CUSTOM_COURSE_DETAIL_HOME_CLICK("c000_plan_custom_course_detail_home"),
    TRAIN_EXIT_HOME_CLICK("c000_traning_exit_home"),
    TRAINING_REST_SHOW("f000_traning_rest"),

    /**
     * The last two pairs differ only by background versus foreground in their codes; the semicolon
     * after the final constant ends the list, and any new constant must go before it.
     */
    BACKGROUND_HAS_PERMISSION_STATE("f000_background_has_permission_state"),
    BACKGROUND_REQUEST_PERMISSION_STATE("f000_background_request_permission_state"),

    FOREGROUND_HAS_PERMISSION_STATE("f000_foreground_has_permission_state"),
    FOREGROUND_REQUEST_PERMISSION_STATE("f000_foreground_request_permission_state");

    /**
     * Set only in the constructor and never reassigned, so each constant's code stays fixed for
     * the run.
     */
    private String code;

    StatisticOperateCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored string unchanged; it never returns null, because every constant passes a
     * literal.
     */
    public String getOperateCode() {
        return code;
    }
}
