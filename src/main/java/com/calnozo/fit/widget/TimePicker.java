/*
 * Shows an hour and a minute Picker whose item size and sub-text color come from XML attributes.
 * Each is sized one item wide and three items high, and filled with zero-padded labels 00 to 23
 * and 00 to 59, so a picker's position equals its value.
 */
package com.calnozo.fit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fitness.abs.butt.gymworkout.loseweight.exercises.R;

import java.util.ArrayList;
import java.util.List;

public class TimePicker extends FrameLayout {

    private Picker hourPicker;
    private Picker minutePicker;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimePicker, 0, 0);
        // The item size defaults to 150 px when the attribute is missing.
        int width = array.getDimensionPixelSize(R.styleable.TimePicker_pickerItemSize, 150);
        int subTextColor = array.getColor(R.styleable.TimePicker_pickerSubTextColor, Color.GRAY);
        array.recycle();

        inflate(getContext(), R.layout.layout_time_picker, this);
        hourPicker = findViewById(R.id.picker_hour);
        minutePicker = findViewById(R.id.picker_minute);

        resizeView(hourPicker, width);
        resizeView(minutePicker, width);

        // 初始化小时选项
        hourPicker.setItemSize(width);
        hourPicker.setSubTextColor(subTextColor);
        // 初始化分钟选项
        minutePicker.setItemSize(width);
        minutePicker.setSubTextColor(subTextColor);

        hourPicker.setList(createValues(24));
        minutePicker.setList(createValues(60));
    }

    private void resizeView(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        // The height holds three items of the given size.
        params.height = width * 3;
        view.setLayoutParams(params);
    }

    private List<String> createValues(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Pads to two digits, so 7 becomes "07".
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * 设置小时显示
     *
     * @param hour [0,23]
     */
    public void setHour(int hour) {
        // The labels start at 00, so the position to set equals the hour.
        hourPicker.setPosition(hour);
    }

    /**
     * 设置分钟显示
     *
     * @param minute [0,59]
     */
    public void setMinute(int minute) {
        minutePicker.setPosition(minute);
    }

    public int getHour() {
        // Gives the selected position, which equals the hour shown.
        return hourPicker.getPosition();
    }

    public int getMinute() {
        return minutePicker.getPosition();
    }

}
