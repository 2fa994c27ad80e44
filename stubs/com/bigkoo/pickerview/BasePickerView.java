/*
 * Stand-in for pickerview (com.bigkoo.pickerview), which no registry serves: the shared part of
 * TimePickerView and OptionsPickerView. A dialog with a title, up to three wheels (NumberPicker)
 * and a confirm button; confirm hands the wheels' positions to the subclass.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BasePickerView {

    final Context context;
    final Dialog dialog;
    final TextView title;
    final NumberPicker[] wheels = new NumberPicker[3];

    BasePickerView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(row);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        });
        root.addView(confirm);
        dialog.setContentView(root);
    }

    /** Shows the wheel with these values, positioned at index (kept within the values). */
    void wheel(int i, String[] values, int index) {
        NumberPicker wheel = wheels[i];
        wheel.setVisibility(values == null || values.length == 0 ? View.GONE : View.VISIBLE);
        if (values == null || values.length == 0) {
            values = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(index, values.length - 1)));
    }

    abstract void onConfirm(int first, int second, int third);

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    public void show() {
        dialog.show();
    }
}
