/*
 * Shows a settings screen whose checkbox mirrors the boolean returned by a.m().l() and lets the
 * user remove their data through a remote deletion request. A click on the checkbox either
 * restores it and opens a confirmation dialog (when consented is true) or only flips the local
 * flag. The dialog's cancel button starts deletion, which shows a progress dialog and passes a
 * callback to a.m().b. That callback switches to the UI thread; on success it clears the switch,
 * releases SdkInitializer and restarts the app, and on failure it offers a retry that repeats the
 * whole deletion path.
 */
package com.calnozo.fit.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cs.bd.gdpr.a.a;
import com.cs.bd.gdpr.core.a_2;
import com.calnozo.fit.engine.manager.SdkInitializer;
import com.calnozo.fit.utils.AppRestarter;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.ToastUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * <br>Description: 数据收集设置界面
 */
public class DataCollectionActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox switchCheckBox;
    private TextView learnMoreView;

    /**
     * Local copy of the switch state. onClick branches on this flag rather than on the checkbox,
     * because by the time onClick runs the CheckBox has already toggled itself.
     */
    private boolean consented;

    /**
     * Any exception from startActivity is swallowed, so a failed launch leaves the caller's screen
     * as it was and reports nothing.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, DataCollectionActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_collection);
        initLayout();
    }

    /**
     * Views must be bound before refreshSwitch, since it writes to switchCheckBox.
     */
    private void initLayout() {
        initViews();
        refreshSwitch();
    }

    private void initViews() {
        initTitle();

        switchCheckBox = findViewById(R.id.cb_switch);
        learnMoreView = findViewById(R.id.tv_learn_more);

        // getPaint().setFlags replaces all paint flags with the underline flag alone rather than
        // adding it to the existing ones.
        learnMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置为下划线
        learnMoreView.setOnClickListener(this);
        switchCheckBox.setOnClickListener(this);
    }

    private void initTitle() {
        getTitleView().setTitleContent(R.string.data_collection_title);
    }

    private void refreshSwitch() {
        // Read each time the screen is created; the checkbox then shows this value.
        consented = a.m().l();
        switchCheckBox.setChecked(consented);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_learn_more:
            LearnMoreActivity.start(DataCollectionActivity.this);
            break;
        case R.id.cb_switch:
            // A CheckBox flips its checked state before onClick fires, so when consented is true
            // the box is forced back to checked. It stays checked unless deletion later succeeds.
            if (consented) {
                switchCheckBox.setChecked(consented);
                showClosePermissionDialog();
            } else {
                // When consented is false, the click's own toggle is kept and only the local flag
                // follows it; nothing else is called on this path.
                consented = !consented;
            }
            break;
        default:
            break;
        }
    }

    private void showClosePermissionDialog() {
        // 弹出提示框
        DialogUtils.showConfirmDialog(this,
                getString(R.string.dialog_old_user_second_time_term_confirm_title),
                getString(R.string.dialog_close_permission_confirm_content),
                getString(R.string.dialog_close_permission_confirm_yes_btn),
                getString(R.string.dialog_close_permission_confirm_no_btn),
                new DialogUtils.DialogListener() {
                    // Deletion is bound to the negative (cancel) button; confirm and close leave
                    // consent untouched.
                    @Override
                    public void onDialogCancel() {
                        deleteUserData();
                    }

                    @Override
                    public void onDialogConfirm(View v) {}

                    @Override
                    public void onDialogClose() {}
                });
    }

    /**
     * The progress dialog is created here and handed on so the asynchronous callback can dismiss
     * it. A retry from the error dialog re-enters this method and creates a new one.
     */
    private void deleteUserData() {
        Dialog progressDialog = DialogUtils.showProgressDialog(this,
                getActivity().getString(R.string.toast_delete_user_data));
        requestDataDeletion(progressDialog);
    }

    private void requestDataDeletion(final Dialog progressDialog) {
        a.m().b(new a_2.c() {
            @Override
            public void a(final int result, final boolean success) {
                // All view and dialog work is posted through runOnUiThread, so it runs on the main
                // thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Deletion counts as succeeded only when result is 0 and success is true;
                        // for example, result 0 with success false takes the error branch.
                        if (result == 0 && success) {
                            consented = false;
                            switchCheckBox.setChecked(false);
                            ToastUtils.showToast(getActivity().getString(R.string.deleted_data_success));
                            SdkInitializer.release();
                            AppRestarter.restart(DataCollectionActivity.this);
                        } else {
                            DialogUtils.showInfoDialog(DataCollectionActivity.this,
                                    getActivity().getString(R.string.dialog_delete_user_data_network_error_content),
                                    new DialogUtils.DialogListener() {
                                        @Override
                                        public void onDialogClose() {}

                                        @Override
                                        public void onDialogConfirm(View v) {
                                            // Confirming the error dialog retries from
                                            // deleteUserData with a fresh progress dialog; cancel
                                            // and close end the flow with the switch still
                                            // checked.
                                            deleteUserData();
                                        }

                                        @Override
                                        public void onDialogCancel() {}
                                    });
                        }
                    }

                });
            }
        });
    }
}
