/*
 * Bottom action sheet with up to two named options and a delete entry; any entry whose label is
 * empty is hidden. show sets the visibility and text for the current call, stores the listener and
 * anchors the window. onClick maps the tapped entry to a fixed index (0, 1 or 2) and always
 * dismisses. The same instance can be shown many times with different labels, so every entry's
 * visibility is set explicitly on each show instead of relying on the previous state.
 */
package com.cyvetor.spot.view;

import abs.ui.AbsUI;
import abs.util.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvetor.spot.R;

public class PopOpt extends PopupWindow implements View.OnClickListener {

    private AbsUI absUI;
    private View popView;
    private OptListener listener;
    private TextView opt1;
    private View opt1Line;
    private TextView opt2;
    private View opt2Line;
    private TextView delete;

    public PopOpt(AbsUI absUI) {
        super(absUI);
        this.absUI = absUI;
        popView = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_opt, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);
        opt1 = (TextView) popView.findViewById(R.id.pop_opt_1);
        opt1Line = popView.findViewById(R.id.pop_opt_1_line);
        opt2 = (TextView) popView.findViewById(R.id.pop_opt_2);
        opt2Line = popView.findViewById(R.id.pop_opt_2_line);
        delete = (TextView) popView.findViewById(R.id.pop_delete);

        popView.findViewById(R.id.pop_dismiss).setOnClickListener(this);
        popView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        opt1.setOnClickListener(this);
        opt2.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    public void show(String name1, String name2, String deleteName, OptListener listener) {
        // Each option's divider is hidden together with the option, so no stray line is left
        // behind. For example, show("", "B", "Del", l) shows only the second option and delete.
        if (Util.isEmpty(name1)) {
            opt1.setVisibility(View.GONE);
            opt1Line.setVisibility(View.GONE);
        } else {
            opt1.setVisibility(View.VISIBLE);
            opt1Line.setVisibility(View.VISIBLE);
            opt1.setText(name1);
        }
        if (Util.isEmpty(name2)) {
            opt2.setVisibility(View.GONE);
            opt2Line.setVisibility(View.GONE);
        } else {
            opt2.setVisibility(View.VISIBLE);
            opt2Line.setVisibility(View.VISIBLE);
            opt2.setText(name2);
        }
        // Delete has no divider view of its own to toggle.
        if (Util.isEmpty(deleteName)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setText(deleteName);
        }
        this.listener = listener;
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_opt_1:
                // Indexes are fixed per button, not per visible position. If the first option is
                // hidden, tapping the second still reports 1.
                if (listener != null) listener.opt(0);
                break;
            case R.id.pop_opt_2:
                if (listener != null) listener.opt(1);
                break;
            case R.id.pop_delete:
                if (listener != null) listener.opt(2);
                break;
        }
        // The dismiss area and cancel button reach this point with no callback.
        dismiss();
    }

    public interface OptListener {
        void opt(int num);
    }
}
