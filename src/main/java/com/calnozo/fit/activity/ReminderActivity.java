/*
 * Lists the user's reminders and lets them add reminders, or select several in an edit mode and
 * delete them. The list comes from ReminderViewModel's LiveData into ReminderAdapter; changes made
 * elsewhere arrive as EventBus events, which save the reminder through DataRepository and set or
 * cancel its alarm through AlarmScheduler. The editMode flag drives the title bar, the bottom
 * button icon and the adapter's select mode, and applyEditMode must run after each change to it so
 * that all three switch together. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so its @Subscribe methods only receive events between those two calls.
 */
package com.calnozo.fit.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnozo.fit.adapter.ReminderAdapter;
import com.calnozo.fit.engine.StatisticsTracker;
import com.calnozo.fit.engine.alarm.AlarmScheduler;
import com.calnozo.fit.engine.repository.DataRepository;
import com.calnozo.fit.entity.c.IntHolder;
import com.calnozo.fit.entity.c.ReminderHolder;
import com.calnozo.fit.entity.constants.StatisticOperateCode;
import com.calnozo.fit.entity.model.Reminder;
import com.calnozo.fit.entity.viewmodel.ReminderViewModel;
import com.calnozo.fit.utils.DialogUtils;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ReminderActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReminderActivity.class));
    }

    private ReminderViewModel reminderViewModel;

    private ReminderAdapter adapter;
    /**
     * Records whether the title's right action last selected every item; it is only used in edit
     * mode and is reset to false whenever updateTitleBar draws the edit-mode title.
     */
    private boolean allSelected;
    private ImageView bottomButton;
    /**
     * Starts false, so the screen opens in normal list mode showing the add icon.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        // Pairs with unregisterEventBus in onDestroy.
        registerEventBus();
        initLayout();
        observeReminders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    private void initLayout() {
        updateTitleBar();
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_reminder));
        recyclerView.addItemDecoration(decoration);
        adapter = new ReminderAdapter();
        recyclerView.setAdapter(adapter);
        bottomButton = findViewById(R.id.btn_bottom);
        bottomButton.setOnClickListener(bottomClickListener);
    }

    private void observeReminders() {
        // Scoped to this activity, so the same view model survives a configuration change.
        reminderViewModel = ViewModelProviders.of(this).get(ReminderViewModel.class);
        reminderViewModel.getReminders().observe(this, new Observer<List<Reminder>>() {
            @Override
            public void onChanged(List<Reminder> reminders) {
                adapter.setData(reminders);
                // An empty list, including an empty first emission, opens the reminder guide with
                // entry "2"; this happens on every emission that is empty.
                if (reminders.size() == 0) {
                    ReminderGuideActivity.start(ReminderActivity.this, "2");
                }
            }
        });
    }

    private void updateTitleBar() {
        if (editMode) {
            getTitleView().getLeftBackIv().setVisibility(View.GONE);
            getTitleView().setTitleContent(R.string.cancel);
            getTitleView().setTitleTextAppearance(R.style.AppTheme_Title_Function);
            getTitleView().setRightContent(R.string.check_all);
            getTitleView().setRightTextAppearance(R.style.AppTheme_Title_Function);
            // The label offers "check all", so the next tap selects all.
            allSelected = false;
        } else {
            getTitleView().getLeftBackIv().setVisibility(View.VISIBLE);
            getTitleView().setTitleContent(R.string.reminder_title);
            getTitleView().setTitleTextAppearance(R.style.AppTheme_Title);
            getTitleView().setRightContent(R.string.edit);
            getTitleView().setRightTextAppearance(R.style.AppTheme_Title_Function);
        }
    }

    private void updateBottomButton() {
        // The bottom button's action follows editMode in the click listener below, and this icon
        // has to be kept in step with it.
        bottomButton.setImageResource(editMode ? R.drawable.delete_reminder : R.drawable.add_reminder);
    }

    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_bottom:
                    // In edit mode the button deletes the selected reminders after a confirmation;
                    // otherwise it opens a dialog for a new reminder.
                    if (editMode) {
                        DialogUtils.showDeleteConfirmDialog(getActivity(), new DialogUtils.DialogListener() {
                            @Override
                            public void onDialogConfirm(View target) {
                                // Each selected reminder is removed from the repository and its
                                // alarm is cancelled; with nothing selected the loop does nothing,
                                // but edit mode is still left and the event is still uploaded.
                                for (Reminder reminder : adapter.getSelectedReminders()) {
                                    DataRepository.getInstance().deleteReminder(reminder);
                                    AlarmScheduler.cancelReminder(getActivity(), reminder);
                                }
                                // Leaving edit mode goes through applyEditMode so the title bar,
                                // bottom icon and adapter all switch back together.
                                editMode = false;
                                applyEditMode();
                                StatisticsTracker.getInstance()
                                        .newEvent(StatisticOperateCode.CLICK_DELETE_REMINDER)
                                        .upload();
                            }

                            @Override
                            public void onDialogCancel() {

                            }

                            @Override
                            public void onDialogClose() {

                            }
                        });
                    } else {
                        // The new reminder starts from the current time; it is only shown in the
                        // dialog here and not saved.
                        Reminder reminder = new Reminder(Calendar.getInstance());
                        DialogUtils.showReminderDialog(getActivity(), reminder, true);
                        StatisticsTracker.getInstance()
                                .newEvent(StatisticOperateCode.CLICK_ADD_REMINDER)
                                .upload();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onTitleBackClick() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if (editMode) {
            editMode = false;
            applyEditMode();
        } else {
            finish();
        }
    }

    @Override
    protected void onTitleRightClick() {
        if (editMode) {
            // Toggles between select-all and deselect-all, changing the label to show the opposite
            // action for the next tap.
            if (allSelected) {
                allSelected = false;
                getTitleView().setRightContent(R.string.check_all);
                adapter.deselectAll();
            } else {
                allSelected = true;
                getTitleView().setRightContent(R.string.uncheck_all);
                adapter.selectAll();
            }
        } else {
            // "Edit" enters edit mode with id 0 as the starting item.
            enterEditMode(0);
        }
    }

    @Subscribe
    public void onReminderModified(ReminderHolder reminderHolder) {
        Reminder reminder = reminderHolder.getReminder();
        // The reminder is saved whether or not it is enabled; only the alarm step depends on the
        // enabled flag.
        DataRepository.getInstance().saveReminder(reminder);
        if (reminder.isEnable()) {
            AlarmScheduler.setReminder(this, reminder);
        } else {
            AlarmScheduler.cancelReminder(this, reminder);
        }
    }

    @Subscribe
    public void onReminderLongClick(IntHolder intHolder) {
        // A long press supplies the pressed reminder's id, which becomes the first selected item.
        enterEditMode(intHolder.getValue());
    }

    private void enterEditMode(int reminderId) {
        // If edit mode is already on, the call is ignored and the current selection is kept.
        if (!editMode) {
            editMode = true;
            adapter.selectById(reminderId);
            applyEditMode();
        }
    }

    private void applyEditMode() {
        // Runs in this order because updateTitleBar reads editMode, and entering edit mode also
        // resets allSelected there.
        updateTitleBar();
        updateBottomButton();
        adapter.setSelectMode(editMode);
    }
}
