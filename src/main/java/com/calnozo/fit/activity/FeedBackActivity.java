/*
 * Collects feedback made of a selected question type, free text and an optional email, and submits
 * it through DataRepository. The submit button is enabled whenever any of the three inputs is
 * non-empty, and it is re-evaluated on text changes and on question item clicks. isInputEmpty is
 * the one test used for submitting, for the button state and for intercepting exits. Submitting
 * with an email first asks for confirmation; submitting then shows a toast, logs a statistics
 * event and finishes without waiting for the repository's result. Leaving while any input is
 * present goes through an exit confirmation dialog instead.
 */
package com.calnozo.fit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.fit.adapter.FeedbackQuestionAdapter;
import com.calnozo.fit.adapter.viewholder.FeedbackQuestionViewHolder;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.feedback.FeedbackQuestions;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.utils.DialogUtils;
import com.calnozo.fit.utils.StringUtils;
import com.calnozo.fit.utils.ToastUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

/** 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Upper bound on the question text length; the TextWatcher enforces it by trimming, and the
     * counter displays it.
     */
    private static final int MAX_LENGTH = 500;

    private View contentView;

    private RecyclerView typeRecyclerView;
    private EditText questionEdit, emailEdit;
    private TextView charCountView, submitButton;
    private TextWatcher textWatcher;

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, FeedBackActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLayout() {
        initViews();
        initWatcher();
        initQuestionList();
    }

    private void initViews() {
        initTitle();

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        typeRecyclerView = findViewById(R.id.recycle_view);
        // Question types are laid out two per row.
        typeRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        questionEdit = findViewById(R.id.et_question);
        emailEdit = findViewById(R.id.et_email);
        charCountView = findViewById(R.id.tv_question_character_cnt);
        submitButton = findViewById(R.id.btn_sumbit);

        submitButton.setOnClickListener(this);
    }

    private void initTitle() {
        getTitleView().setTitleContent(R.string.feedback_title);
    }

    private void initWatcher() {
        textWatcher = createTextWatcher();
        // Selection state lives in FeedbackQuestions rather than in the adapter, so it is cleared
        // before the list is built; a selection from an earlier visit then does not count as
        // input.
        FeedbackQuestions.clearChecked();
    }

    private void initQuestionList() {
        questionEdit.addTextChangedListener(textWatcher);

        questionEdit.setOnFocusChangeListener(this);
        emailEdit.setOnFocusChangeListener(this);

        FeedbackQuestionAdapter adapter = new FeedbackQuestionAdapter(new FeedbackQuestionViewHolder.OnFeedbackItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A type click can change getCheckedText, so the submit state is recomputed.
                updateSubmitState();
            }
        });
        adapter.setData(FeedbackQuestions.getQuestions());
        typeRecyclerView.setAdapter(adapter);

        // Sets the initial disabled look while all inputs are still empty.
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_sumbit:
            // The button is already disabled when input is empty, but the check is repeated here
            // before anything is sent.
            if (!isInputEmpty()) {
                String email = emailEdit.getText().toString();
                if (!StringUtils.isEmpty(email)) {    // email为空时不提示
                    // Only confirm submits; closing or cancelling the dialog leaves the form as it
                    // is.
                    DialogUtils.showSubmitConfirmDialog(this, new DialogUtils.DialogListener() {
                        @Override
                        public void onDialogConfirm(View v) {
                            submitFeedback(email);
                        }

                        @Override
                        public void onDialogClose() {}

                        @Override
                        public void onDialogCancel() {}
                    });
                } else {
                    submitFeedback(email);
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * The repository callback ignores its outcome, so the toast, the statistics event and finish
     * all happen right away, whether or not the upload succeeds.
     */
    private void submitFeedback(String email) {
        // type can be empty when only text or an email was given.
        String type = FeedbackQuestions.getCheckedText();
        String question = questionEdit.getText().toString();

        DataRepository.getInstance().submitFeedback(email, type, question, new DataRepository.ResultCallback() {
            @Override
            public void onResult(boolean success) {}
        });
        // 提示语
        ToastUtils.showToast(getString(R.string.feedback_toast));

        StatisticsTracker.getInstance().newEvent(StatisticOperateCode.FEEDBACK_SUMBIT).upload();

        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.et_question:
            boolean qstNonEmpty = !StringUtils.isEmpty(questionEdit.getText().toString());
            // The field is centred only while it is both empty and unfocused; typing or focusing
            // left-aligns it.
            questionEdit.setGravity(qstNonEmpty || hasFocus ? Gravity.LEFT : Gravity.CENTER);
            break;
        case R.id.et_email:
            boolean emailNonEmpty = !StringUtils.isEmpty(emailEdit.getText().toString());
            emailEdit.setGravity(emailNonEmpty || hasFocus ? Gravity.LEFT : Gravity.CENTER);
            break;
        default:
            break;
        }
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Input longer than the limit loses its tail, e.g. 520 characters become 500. The
                // delete re-triggers this watcher, which then sees exactly 500 and only updates
                // the counter.
                if (editable.length() > MAX_LENGTH) {
                    editable.delete(MAX_LENGTH, editable.length());
                }

                // The counter reads like "120/500".
                charCountView.setText(String.valueOf(editable.length()) + "/" + MAX_LENGTH);

                updateSubmitState();
            }
        };
    }

    private void updateSubmitState() {
        if (isInputEmpty()) {
            // The disabled look uses a fixed grey background instead of the drawable used when
            // enabled.
            submitButton.setBackgroundColor(Color.parseColor("#d7d7d7"));
            submitButton.setTextColor(Color.WHITE);
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.action_list_bottom_btn_bg_shape);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back button both go through interceptExit, so both ask before
        // discarding input.
        if (!interceptExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onTitleBackClick() {
        if (!interceptExit()) {
            super.onTitleBackClick();
        }
    }

    /**
     * Returns true when the dialog has taken over the exit; callers then skip their normal back
     * handling.
     */
    private boolean interceptExit() {
        if (!isInputEmpty()) {
            showExitDialog();
            return true;
        }
        return false;
    }

    private void showExitDialog() {
        DialogUtils.showExitConfirmDialog(this, new DialogUtils.DialogListener() {
            @Override
            public void onDialogConfirm(View v) {
                // Only the confirm button leaves the screen; cancel and close keep it open.
                finish();
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.FEEDBACK_EXIT_DIALOG_CLICK_CONFIRM).upload();
            }

            @Override
            public void onDialogCancel() {
                StatisticsTracker.getInstance().newEvent(StatisticOperateCode.FEEDBACK_EXIT_DIALOG_CLICK_CANCEL).upload();
            }

            @Override
            public void onDialogClose() {}
        });

    }

    private boolean isInputEmpty() {
        String email = emailEdit.getText().toString();
        String type = FeedbackQuestions.getCheckedText();
        String question = questionEdit.getText().toString();

        // Input counts as empty only when all three are empty; for example, an email alone makes
        // this false, which enables submit and the exit dialog.
        return StringUtils.isEmpty(email) && StringUtils.isEmpty(type) && StringUtils.isEmpty(question);
    }

}
