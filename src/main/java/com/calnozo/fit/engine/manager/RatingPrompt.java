/*
 * Drives the in-app rating flow. ConfigManager decides eligibility; the rate dialog's confirm
 * sends the user to Google Play, and its cancel opens a feedback dialog. Each button choice
 * commits a flag in the sp_workout_file_name preferences and uploads a statistics event. The
 * feedback dialog uses the shared FeedbackQuestions checked state, clears it before showing and
 * again on dismissal, and submits the English text of the checked items.
 */
package com.calnozo.fit.engine.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calnozo.fit.engine.ConfigManager;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.feedback.FeedbackQuestions;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.preference.PreferenceHelper;
import com.calnozo.fit.utils.AppUtils;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.ToastUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * 引导用户评分工具类
 */

public class RatingPrompt {

    /**
     * The return value is the eligibility result, so true means the rate dialog was requested.
     */
    public static boolean showRateIfEligible(final Activity activity) {
        final boolean shouldPrompt = isEligible();
        if (shouldPrompt) {
            showRateDialog(activity);
        }
        return shouldPrompt;
    }

    public static void showRateDialog(final Activity activity) {
        DialogUtils.showRateDialog(activity, new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View v) {
                ToastUtils.showLong(activity.getString(R.string.toast_jump_to_gp));
                AppUtils.goToGooglePlay();
                // The flag is committed synchronously before the confirm event is uploaded.
                markClick("sp_rate_dialog_click_yes");
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.RATE_DIALOG_CLICK_CONFIRM).upload();
            }

            @Override
            public void onDialogCancel() {
                markClick("sp_rate_dialog_click_not_yet");
                // Declining to rate leads straight into the feedback dialog.
                showFeedbackDialog(activity);
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.RATE_DIALOG_CLICK_CANCEL).upload();
            }

            @Override
            public void onDialogClose() {
            }
        });
    }

    /**
     * 增加弹框显示计数
     */
    public static void incrementShowCount() {
        // A missing key reads as 0, so the first call stores 1.
        PreferenceHelper sp = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        int count = sp.getInt("sp_rate_dialog_show_count", 0);
        sp.putInt("sp_rate_dialog_show_count", count + 1);
        sp.commit();
    }

    /**
     * 检查是否有资格弹框
     */
    public static boolean isEligible() {
        // Eligibility comes entirely from ConfigManager; the show count kept above is not read
        // here.
        return ConfigManager.getInstance().shouldShowRateDialog();
    }

    private static void markClick(String flag) {
        PreferenceHelper pe = PreferenceHelper.getInstance("sp_workout_file_name", Context.MODE_PRIVATE);
        pe.putBoolean(flag, true);
        pe.commit();
    }


    private static void showFeedbackDialog(final Activity activity) {
        // Clearing before showing stops choices from an earlier dialog from carrying over.
        FeedbackQuestions.clearChecked();
        Dialog dialog = DialogUtils.showFeedbackDialog(activity, new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View v) {
                // Only the checked-question text is sent, which is empty when nothing is checked;
                // the callback shows the same toast whether isSuccess is true or false.
                DataRepository.getInstance().submitFeedback(null, FeedbackQuestions.getCheckedText(),
                        null, new DataRepository.ResultCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                ToastUtils.showToast(activity.getString(R.string.toast_feedback_finished));
                            }
                        });
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.OPINION_DIALOG_CLICK_SUMBIT).upload();
            }

            @Override
            public void onDialogCancel() {
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.OPINION_DIALOG_CLICK_LATER).upload();
            }

            @Override
            public void onDialogClose() {
            }
        });
        // Dismissal clears the checks again, so the shared static state is reset however the
        // dialog closes.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FeedbackQuestions.clearChecked();
                }
            });
        }
    }

}
