/*
 * Shows a consent screen that must be agreed to before the main screen opens, and routes a refusal
 * through a chain of dialogs. Agreeing, whether on the screen or in either confirmation dialog,
 * runs acceptPrivacy, which ends in enterMain: SdkInitializer.init runs, MainActivity starts with
 * the entry type read from the intent, and this activity finishes. Refusing shows a confirm
 * dialog; cancelling it shows a second confirm dialog; cancelling that starts a data deletion flow
 * that ends by restarting the app or by finishing. A callback is handed to a.m().a during onCreate
 * and again on every onResume, and whenever it receives false the screen is skipped straight to
 * enterMain.
 */
package com.calnozo.fit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.gdpr.a.a;
import com.cs.bd.gdpr.core.a_2;
import com.calnozo.fit.engine.manager.SdkInitializer;
import com.calnozo.fit.engine.userstate.UserStateManager;
import com.calnozo.fit.utils.AppRestarter;
import com.calnozo.fit.utils.BrowserUtils;
import com.calnozo.fit.utils.DialogUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/**
 * 隐私政策
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener,
        DialogUtils.DialogListener {

    /**
     * Defaults to 1 when the intent is null or has no "key_entry" extra; it is passed unchanged to
     * MainActivity.start in enterMain.
     */
    private int entryType = 1;

    /**
     * Any exception from building or launching the intent is caught and ignored, so callers get no
     * signal when the launch fails.
     */
    public static void start(Context context, int entryType) {
        try {
            Intent intent = new Intent(context, PrivacyActivity.class);
            // The key must match the one read in readEntryType, or the default of 1 is used.
            intent.putExtra("key_entry", entryType);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView privacyPolicyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initLayout, because bindViews looks up views in it.
        setContentView(R.layout.activity_privacy);
        initLayout();
    }

    private void initLayout() {
        // readEntryType runs before checkGdpr because the callback may call enterMain at once, and
        // enterMain forwards entryType.
        readEntryType();
        bindViews();
        reportPageShown();
        checkGdpr();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, so coming back to this screen can still skip it when
        // the callback receives false.
        checkGdpr();
    }

    private void readEntryType() {
        if (getIntent() != null) {
            entryType = getIntent().getIntExtra("key_entry", 1);
        }
    }

    private void bindViews() {
        hideTitleBar();
        agreeButton = findViewById(R.id.tv_agree);
        disagreeButton = findViewById(R.id.tv_disagress);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        // setFlags replaces the paint's whole flag set, so underline becomes the only flag rather
        // than being added to the existing ones.
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    private void hideTitleBar() {
        getTitleView().setVisibility(View.GONE);
    }

    private void reportPageShown() {
        a.m().i();
    }

    private void checkGdpr() {
        a.m().a(new a_2.b() {
            @Override
            public void a(boolean isGdpr) {
                // Only false skips the screen; on true the screen stays up and the user has to
                // agree or refuse.
                if (!isGdpr) {
                    enterMain();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                acceptPrivacy();
                break;
            case R.id.tv_disagress:
                showRejectDialog();
                break;
            case R.id.tv_privacy_policy:
                // Opens the privacy page in a browser through BrowserUtils; the activity stays
                // open underneath.
                BrowserUtils.openUrl(this, "http://cdn.example/app/privacy.html");
                break;
            default:
                break;
        }
    }

    private void acceptPrivacy() {
        // The progress dialog is shown before a.m().h() runs and before enterMain finishes the
        // activity.
        showInitializingDialog();
        a.m().h();
        enterMain();
    }

    private void showInitializingDialog() {
        DialogUtils.showProgressDialog(this, getActivity().getString(R.string.dialog_application_initializing));
    }

    // 进入应用
    private void enterMain() {
        // Initialisation runs before MainActivity starts, and finish removes this screen so Back
        // from the main screen does not return here.
        SdkInitializer.init();
        MainActivity.start(this, entryType);
        finish();
    }

    // 用户点击不同意的时候显示的弹框
    private void showRejectDialog() {
        String title = getActivity().getString(R.string.dialog_new_user_term_reject_confirm_title);
        String content;
        String yes;
        String no;
        // Only the body and the "no" label change for isUpgradeTestUser; the title and "yes" label are
        // always the new-user strings.
        if (UserStateManager.getInstance().isUpgradeTestUser()) {
            content = getActivity().getString(R.string.dialog_old_user_term_reject_confirm_content);
            no = getActivity().getString(R.string.dialog_old_user_term_reject_confirm_no_btn);
        } else {
            content = getActivity().getString(R.string.dialog_new_user_term_reject_confirm_content);
            no = getActivity().getString(R.string.dialog_new_user_term_reject_confirm_no_btn);
        }
        yes = getActivity().getString(R.string.dialog_new_user_term_reject_confirm_yes_btn);
        // Passing this routes the buttons to the activity's own onDialogConfirm, onDialogCancel
        // and onDialogClose.
        DialogUtils.showConfirmDialog(this, title, content, yes, no, this);
    }

    @Override
    public void onDialogConfirm(View target) {
        // Confirming the first refusal dialog counts as agreeing.
        acceptPrivacy();
    }

    /**
     * Closing the dialog does nothing, so the user stays on the consent screen.
     */
    @Override
    public void onDialogClose() {

    }

    @Override
    public void onDialogCancel() {
        // Only the cancel button escalates to the second confirmation; closing simply dismisses
        // the dialog.
        showSecondConfirmDialog();
    }

    // 不同意的时候的二次确认弹框
    private void showSecondConfirmDialog() {
        // Each of the four texts picks its old-user or new-user string from a.m().b(), whereas the
        // first dialog picks from UserStateManager. Confirm agrees, cancel starts deleteUserData,
        // and close does nothing.
        DialogUtils.showConfirmDialog(this, getActivity().getString(a.m().b() ? R.string.dialog_old_user_second_time_term_confirm_title : R.string.dialog_new_user_second_time_term_confirm_title), getActivity().getString(a.m().b() ? R.string.dialog_old_user_second_time_term_confirm_content : R.string.dialog_new_user_second_time_term_confirm_content), getActivity().getString(a.m().b() ? R.string.dialog_old_user_second_time_term_confirm_yes_btn : R.string.dialog_new_user_second_time_term_confirm_yes_btn), getActivity().getString(a.m().b() ? R.string.dialog_old_user_second_time_term_confirm_no_btn : R.string.dialog_new_user_second_time_term_confirm_no_btn), new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View target) {
                acceptPrivacy();
            }

            @Override
            public void onDialogCancel() {
                deleteUserData();
            }

            @Override
            public void onDialogClose() {
            }
        });
    }

    /**
     * 清除用户数据
     */
    private void deleteUserData() {
        // The progress dialog is kept in a local so that either branch, or the later asynchronous
        // result, can dismiss it.
        Dialog dialog = DialogUtils.showProgressDialog(this, getActivity().getString(R.string.toast_delete_user_data));
        if (a.m().b()) {
            // runOnUiThread makes onDeleteResult touch its dialogs on the main thread, whatever
            // thread invokes the callback.
            a.m().a(new a_2.c() {
                @Override
                public void a(final int code, final boolean success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDeleteResult(dialog, code, success);
                        }
                    });
                }
            });
        } else {
            // This branch passes a null callback and waits for no result; it dismisses the
            // progress dialog, releases the SDK and finishes without restarting.
            a.m().a((a_2.c) null);
            if (dialog != null) {
                dialog.dismiss();
            }
            SdkInitializer.release();
            finish();
        }
    }

    private void onDeleteResult(Dialog dialog, int code, boolean success) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Success needs both code 0 and success true; any other combination, such as code 0 with
        // false, shows the retry dialog.
        if (code == 0 && success) {
            DialogUtils.showInfoDialog(this, getActivity().getString(R.string.dialog_delete_user_data_success_title), getActivity().getString(R.string.dialog_delete_user_data_success_content), new DialogUtils.DialogListener() {
                @Override
                public void onDialogConfirm(View target) {
                }

                @Override
                public void onDialogCancel() {
                }

                @Override
                public void onDialogClose() {
                }
            });
            // Release and restart run straight after the info dialog is shown, not from its
            // listener, whose methods are all empty.
            SdkInitializer.release();
            AppRestarter.restart(this);
        } else {
            DialogUtils.showInfoDialog(this, getActivity().getString(R.string.dialog_delete_user_data_network_error_content), new DialogUtils.DialogListener() {
                @Override
                public void onDialogConfirm(View target) {
                    // Confirming retries the whole deletion, which shows a fresh progress dialog;
                    // this can repeat for as long as it keeps failing.
                    deleteUserData();
                }

                @Override
                public void onDialogCancel() {
                }

                @Override
                public void onDialogClose() {
                }
            });
        }
    }
}
