/*
 * Builds every dialog of the app from a layout and wires its buttons to a DialogListener.
 * Text-only dialogs go through showCommonDialog and the common layout, while custom ones inflate
 * their own layout and fill it with setText. Both paths end in showDialog, which packs the root
 * view, the two buttons and the listener into a DialogBean, then wraps the view in an AlertDialog
 * and hooks up the confirm, cancel and close views. The buttons dismiss the dialog before calling
 * the listener, whereas the close icon, the back key and an outside touch go through cancel() and
 * arrive at onDialogClose.
 */
package com.calnozo.fit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnozo.fit.adapter.OpinionAdapter;
import com.calnozo.fit.engine.feedback.FeedbackQuestions;
import com.calnozo.fit.entity.c.ReminderHolder;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.model.uimodel.DialogBean;
import com.calnozo.fit.widget.TimePicker;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the app's dialogs. Every dialog with buttons reports through a DialogListener.
 */
public class DialogUtils {

    /**
     * Confirm is the positive button and cancel the negative one. Close is any other way out: the
     * close icon, the back key or a touch outside.
     */
    public interface DialogListener {
        /**
         * The argument is the confirm button view that was clicked.
         */
        void onDialogConfirm(View view);

        void onDialogCancel();

        void onDialogClose();
    }

    public static void showExitConfirmDialog(Activity activity, DialogListener listener) {
        // A null title hides the title view, so this dialog shows only the content and the two
        // buttons.
        showCommonDialog(activity, null, activity.getString(R.string.dialog_exit_confirm_content),
                activity.getString(R.string.dialog_exit_confirm_yes), activity.getString(R.string.dialog_exit_confirm_no), listener);
    }

    /**
     * Asks whether to download a newer resource package; cancel keeps the old one.
     */
    public static void showDownloadConfirmDialog(Activity activity, DialogListener listener) {
        showCommonDialog(activity, null, activity.getString(R.string.dialog_download_update_content),
                activity.getString(R.string.dialog_download_update_yes), activity.getString(R.string.dialog_download_update_no), listener);
    }

    /**
     * Shows the package size in bytes as a readable size, e.g. "12 MB".
     */
    public static void showDownloadSizeDialog(Activity activity, int size, DialogListener listener) {
        // The int size is widened to long for Formatter, which picks the unit and formats the
        // number for the user's locale.
        showCommonDialog(activity, null, activity.getString(R.string.dialog_download_size_content, Formatter.formatFileSize(activity, size)),
                activity.getString(R.string.dialog_download_size_yes), activity.getString(R.string.cancel), listener);
    }

    /**
     * Not cancelable; the caller dismisses the returned dialog.
     */
    public static Dialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Being not cancelable, it ignores both the back key and an outside touch, so it stays
        // over the activity until the caller dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void showConfirmDialog(Activity activity, String title, String content, String yes, String no, DialogListener listener) {
        // Passing null for title or no hides that view; e.g. no set to null gives a dialog with a
        // single button.
        showCommonDialog(activity, title, content, yes, no, listener);
    }

    /**
     * One OK button, no cancel button.
     */
    public static void showInfoDialog(Activity activity, String title, String content, DialogListener listener) {
        // The null cancel text hides the cancel view, but the listener still gets onDialogClose
        // from the close icon, the back key or an outside touch.
        showCommonDialog(activity, title, content, activity.getString(R.string.dialog_ok), null, listener);
    }

    public static void showInfoDialog(Activity activity, String content, DialogListener listener) {
        // Same dialog without a title.
        showInfoDialog(activity, null, content, listener);
    }

    public static void showSubmitConfirmDialog(Activity activity, DialogListener listener) {
        showCommonDialog(activity, null, activity.getString(R.string.dialog_feedback_submit_content),
                activity.getString(R.string.dialog_feedback_submit_yes), activity.getString(R.string.cancel), listener);
    }

    public static void showDeleteConfirmDialog(Activity activity, DialogListener listener) {
        showCommonDialog(activity, null, activity.getString(R.string.dialog_delete_reminder_content),
                activity.getString(R.string.dialog_delete_reminder_yes), activity.getString(R.string.cancel), listener);
    }

    /**
     * Lets the user pick the reminder time. Confirming sets the time and posts a ReminderHolder;
     * the reminder is saved by whoever handles that event.
     */
    public static void showReminderDialog(Activity activity, final Reminder reminder, boolean isNew) {
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_reminder, null);
        final TimePicker timePicker = root.findViewById(R.id.time_picker);
        // The picker starts at the reminder's saved time.
        timePicker.setHour(reminder.getHour());
        timePicker.setMinute(reminder.getMinute());
        // The title depends on isNew; the buttons use the shared confirm and cancel ids, so
        // showDialog can wire them.
        setText(root, R.id.tv_dialog_title, activity.getString(isNew ? R.string.dialog_reminder_add_title : R.string.dialog_reminder_edit_title));
        setText(root, R.id.tv_dialog_confirm, activity.getString(R.string.dialog_ok));
        setText(root, R.id.tv_dialog_cancel, activity.getString(R.string.cancel));
        showDialog(activity, root, new DialogListener() {
            @Override
            public void onDialogConfirm(View view) {
                // The Reminder passed in is changed in place before it is posted, so the caller's
                // reference already holds the new time even if no handler saves it.
                reminder.setTime(timePicker.getHour(), timePicker.getMinute());
                // Posted on the default bus, so only subscribers registered at this moment receive
                // it.
                EventBus.getDefault().post(new ReminderHolder(reminder));
            }

            // Cancel and close change nothing, so the reminder keeps its old time.
            @Override
            public void onDialogCancel() {
            }

            @Override
            public void onDialogClose() {
            }
        });
    }

    public static void showRateDialog(Activity activity, DialogListener listener) {
        showCommonDialog(activity, activity.getString(R.string.dialog_rate_title), activity.getString(R.string.dialog_rate_content),
                activity.getString(R.string.dialog_rate_yes), activity.getString(R.string.dialog_rate_no), listener);
    }

    /**
     * Lists the feedback questions as checkboxes; the checked state is kept in FeedbackQuestions.
     */
    public static Dialog showFeedbackDialog(Activity activity, DialogListener listener) {
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_opinion, null);
        RecyclerView recyclerView = root.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the shared question list, so checks made in the dialog are already in
        // FeedbackQuestions when the listener's confirm runs.
        OpinionAdapter adapter = new OpinionAdapter();
        adapter.setData(FeedbackQuestions.getQuestions());
        recyclerView.setAdapter(adapter);
        setText(root, R.id.tv_dialog_title, activity.getString(R.string.dialog_opinion_title));
        setText(root, R.id.tv_dialog_confirm, activity.getString(R.string.dialog_opinion_submit));
        setText(root, R.id.tv_dialog_cancel, activity.getString(R.string.dialog_opinion_later));
        // Returned so that the caller can dismiss the dialog itself.
        return showDialog(activity, root, listener);
    }

    /**
     * Asks whether the test phrase was heard; the repeat button speaks it again and leaves the
     * dialog open.
     */
    public static void showTtsTestDialog(Activity activity, DialogListener listener, View.OnClickListener repeatListener) {
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_tts_test, null);
        setText(root, R.id.tv_dialog_content, activity.getString(R.string.dialog_tts_test_content));
        setText(root, R.id.tv_dialog_confirm, activity.getString(R.string.dialog_tts_test_yes));
        setText(root, R.id.tv_dialog_cancel, activity.getString(R.string.dialog_tts_test_no));
        setText(root, R.id.tv_dialog_repeat, activity.getString(R.string.dialog_tts_test_repeat));
        // Only the caller's listener is attached to repeat, with no dismiss call, which is why the
        // dialog stays open after it.
        root.findViewById(R.id.tv_dialog_repeat).setOnClickListener(repeatListener);
        // Like every layout passed to showDialog, this one must contain iv_dialog_close, or
        // findViewById returns null and wiring the close icon throws.
        showDialog(activity, root, listener);
    }

    public static void showTtsSwitchedDialog(Activity activity, DialogListener listener) {
        // Info dialogs show only the OK button, so the listener's onDialogCancel never fires for
        // them.
        showInfoDialog(activity, activity.getString(R.string.dialog_tts_switched_content), listener);
    }

    public static void showTtsRestoredDialog(Activity activity, DialogListener listener) {
        showInfoDialog(activity, activity.getString(R.string.dialog_tts_restored_content), listener);
    }

    /**
     * A null title or cancel text hides that view.
     */
    private static Dialog showCommonDialog(Activity activity, String title, String content, String yes, String no, DialogListener listener) {
        // Inflating with a null parent drops the root's own layout parameters; the AlertDialog
        // window decides the size instead.
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        setText(root, R.id.tv_dialog_title, title);
        // The content goes through setText too, so a null content also hides its view.
        setText(root, R.id.tv_dialog_content, content);
        setText(root, R.id.tv_dialog_confirm, yes);
        setText(root, R.id.tv_dialog_cancel, no);
        return showDialog(activity, root, listener);
    }

    private static void setText(View root, int id, String text) {
        // An id missing from the layout gives null here, and the next line would then throw.
        TextView textView = root.findViewById(id);
        textView.setText(text);
        // GONE rather than INVISIBLE also frees the view's space, so a dialog without a title has
        // no empty gap at the top.
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The root view must hold tv_dialog_confirm, tv_dialog_cancel and iv_dialog_close.
     */
    private static Dialog showDialog(Activity activity, View root, DialogListener listener) {
        DialogBean bean = new DialogBean();
        bean.setContext(activity);
        bean.setRootView(root);
        bean.setConfirmBtn(root.findViewById(R.id.tv_dialog_confirm));
        bean.setCancelBtn(root.findViewById(R.id.tv_dialog_cancel));
        // Every dialog built here is cancelable, so the back key and an outside touch both reach
        // onDialogClose.
        bean.setCancelable(true);
        bean.setOnDialogClickListener(listener);
        return showDialog(bean);
    }

    private static Dialog showDialog(DialogBean bean) {
        // The listener is used in every callback without a null check, so callers must always pass
        // one.
        final DialogListener listener = bean.getOnDialogClickListener();
        // The view is set before create(), so the dialog shows only the given root view, with none
        // of AlertDialog's own title or buttons.
        final AlertDialog dialog = new AlertDialog.Builder(bean.getContext()).setView(bean.getRootView()).create();
        dialog.setCancelable(bean.isCancelable());
        // cancel() runs for the back key, a touch outside and the close icon, but not for the
        // buttons, which only dismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onDialogClose();
            }
        });
        bean.getConfirmBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first, so a listener that opens another dialog shows it after this
                // one has closed; dismiss() does not run the cancel listener, so a button click
                // never also reports a close.
                dialog.dismiss();
                listener.onDialogConfirm(v);
            }
        });
        bean.getCancelBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogCancel();
            }
        });
        // The close icon calls cancel(), not dismiss(), so that it reaches onDialogClose through
        // the cancel listener like the back key does.
        bean.getRootView().findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Showing needs the activity's window, so calling this for an activity that is already
        // finishing can throw WindowManager.BadTokenException.
        dialog.show();
        return dialog;
    }
}
