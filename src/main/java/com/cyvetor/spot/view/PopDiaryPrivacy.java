/*
 * Bottom-anchored popup for choosing one of two privacy options, returned as the string code "1"
 * or "2". show highlights the current option by text color, then displays the window. onClick maps
 * the tapped option to its code, calls the listener and dismisses. Cancel only dismisses.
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

public class PopDiaryPrivacy extends PopupWindow implements View.OnClickListener {

    private AbsUI absUI;
    private View popView;
    private PrivacyListener listener;
    private TextView opt1;
    private TextView opt2;

    public PopDiaryPrivacy(AbsUI absUI) {
        super(absUI);
        this.absUI = absUI;
        popView = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_diary_privacy, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);
        opt1 = (TextView) popView.findViewById(R.id.pop_opt_1);
        opt2 = (TextView) popView.findViewById(R.id.pop_opt_2);

        popView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        opt1.setOnClickListener(this);
        opt2.setOnClickListener(this);
    }

    public void show(String tag, PrivacyListener listener) {
        // Only the exact string "2" highlights the second option. Calling equals on the literal
        // makes a null tag safe, so null, empty or any other value highlights the first option.
        if ("2".equals(tag)) {
            opt1.setTextColor((absUI.getResources().getColor(R.color.text_title_main)));
            opt2.setTextColor((absUI.getResources().getColor(R.color.main_menu_selected)));
        } else {
            opt1.setTextColor((absUI.getResources().getColor(R.color.main_menu_selected)));
            opt2.setTextColor((absUI.getResources().getColor(R.color.text_title_main)));
        }
        // A new listener is stored on each show call. With a null listener, option taps just close
        // the window.
        this.listener = listener;
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_opt_1:
                if (listener != null) listener.privacy("1");
                break;
            case R.id.pop_opt_2:
                if (listener != null) listener.privacy("2");
                break;
        }
        // This runs for every wired view, including cancel, and always after any listener call.
        dismiss();
    }

    public interface PrivacyListener {
        void privacy(String p);
    }
}
