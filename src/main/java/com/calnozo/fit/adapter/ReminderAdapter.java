/*
 * Shows reminders and tracks which ones are selected through the selected flag on each Reminder.
 * Select mode and select/deselect-all redraw the whole list. selectById marks only the first
 * reminder with that id and triggers no redraw, so the caller must refresh. getSelectedReminders
 * returns a new list in data order.
 */
package com.calnozo.fit.adapter;

import android.view.ViewGroup;

import com.calnozo.fit.adapter.viewholder.BaseViewHolder;
import com.calnozo.fit.adapter.viewholder.ReminderViewHolder;
import com.calnozo.fit.entity.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes this adapter to every ReminderViewHolder it creates.
 */
public class ReminderAdapter extends BaseRecyclerAdapter<Reminder> {

    private boolean selectMode;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void selectById(int id) {
        for (Reminder reminder : dataList) {
            if (reminder.getId() == id) {
                reminder.setSelected(true);
                break;
            }
        }
    }

    public void selectAll() {
        for (Reminder reminder : dataList) {
            reminder.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (Reminder reminder : dataList) {
            reminder.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ReminderViewHolder(parent, this);
    }

    public List<Reminder> getSelectedReminders() {
        List<Reminder> list = new ArrayList<>();
        for (Reminder reminder : dataList) {
            if (reminder.isSelected()) {
                list.add(reminder);
            }
        }
        return list;
    }
}
