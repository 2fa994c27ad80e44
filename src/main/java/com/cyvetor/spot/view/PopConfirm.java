/*
 * Full-screen confirmation popup that shows a message and reports back only when the user taps
 * confirm. The constructor inflates the layout once and wires three buttons to the shared onClick.
 * show stores the listener and message for the current use, then anchors the window at the bottom
 * of the title bar's parent. Every click, whether confirm, cancel or the dismiss area, closes the
 * window after any callback has run.
 */
package com.cyvetor.spot.view;

import abs.ui.AbsUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvetor.spot.R;

public class PopConfirm extends PopupWindow implements View.OnClickListener {

    private AbsUI absUI;
    private View popView;
    private ConfirmListener listener;
    private TextView hintText;

    public PopConfirm(AbsUI absUI) {
        super(absUI);
        this.absUI = absUI;
        popView = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_confirm, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);

        popView.findViewById(R.id.pop_dismiss).setOnClickListener(this);
        popView.findViewById(R.id.pop_confirm).setOnClickListener(this);
        popView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        hintText = (TextView) popView.findViewById(R.id.pop_message);
    }

    /**
     * The listener replaces any earlier one, so a reused instance reports only to the most recent
     * caller.
     */
    public void show(String hint, ConfirmListener listener) {
        this.listener = listener;
        hintText.setText(hint);
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_confirm:
                // Confirm hands this popup to the handler, and dismiss still runs afterwards.
                if (listener != null) listener.confirm(this);
                break;
        }
        dismiss();
    }

    public interface ConfirmListener {
        void confirm(PopupWindow pop);
    }
}
