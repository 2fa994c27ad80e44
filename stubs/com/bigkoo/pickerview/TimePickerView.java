/*
 * Stand-in for pickerview's TimePickerView (com.bigkoo.pickerview), which no registry serves: a
 * year, month and day picker (see BasePickerView) whose confirm hands the chosen day, at 00:00, to
 * the listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private int startYear = 1900;
    private int endYear = 2100;
    private OnTimeSelectListener listener;

    /**
     * The type is ignored: this stub always shows year, month and day wheels, whereas pickerview's
     * class picks which wheels to show by the type.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                bindDays(wheels[2].getValue());
            }
        };
        wheels[0].setOnValueChangedListener(days);
        wheels[1].setOnValueChangedListener(days);
        setTime(new Date());
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        setTime(date());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        wheel(0, numbers(startYear, endYear), calendar.get(Calendar.YEAR) - startYear);
        wheel(1, numbers(1, 12), calendar.get(Calendar.MONTH));
        bindDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** The days of the chosen year and month. */
    private void bindDays(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wheels[0].getValue(), wheels[1].getValue(), 1);
        wheel(2, numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)), index);
    }

    private Date date() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue() + 1);
        return calendar.getTime();
    }

    private static String[] numbers(int from, int to) {
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    @Override
    void onConfirm(int first, int second, int third) {
        if (listener != null) {
            listener.onTimeSelect(date());
        }
    }
}
