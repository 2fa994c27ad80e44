/*
 * Bottom popup offering three compose screens. Each choice starts its editor activity for a result
 * through the hosting AbsUI, then the popup closes. Because absUI starts the activities, their
 * results go back to that host's onActivityResult, tagged by the request code. The popup itself
 * keeps no state about them.
 */
package com.cyvetor.spot.view;

import abs.ui.AbsUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvetor.spot.R;
import com.cyvetor.spot.ui.DiaryEditUI;
import com.cyvetor.spot.ui.InviteEditUI;
import com.cyvetor.spot.ui.SayEditUI;

public class PopIssued extends PopupWindow implements View.OnClickListener {

    private AbsUI absUI;
    private View popView;

    public PopIssued(AbsUI absUI) {
        super(absUI);
        this.absUI = absUI;
        popView = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_issued, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);

        popView.findViewById(R.id.issued_diary).setOnClickListener(this);
        popView.findViewById(R.id.issued_say).setOnClickListener(this);
        popView.findViewById(R.id.issued_invite).setOnClickListener(this);
        popView.findViewById(R.id.issued_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issued_diary:
                // Each editor gets its own request code, so the host can tell which screen
                // returned. Any code that reads these results has to compare against these same
                // values.
                absUI.startActivityForResult(new Intent(absUI, DiaryEditUI.class), 0x385);
                break;
            case R.id.issued_say:
                absUI.startActivityForResult(new Intent(absUI, SayEditUI.class), 0x386);
                break;
            case R.id.issued_invite:
                absUI.startActivityForResult(new Intent(absUI, InviteEditUI.class), 0x387);
                break;
        }
        // Cancel matches no case and only dismisses. For the other buttons, the activity is
        // started before the window closes.
        dismiss();

    }

    /**
     * The title bar's parent view serves as the anchor. showAtLocation uses that view's window
     * token, so the host's layout must already be attached.
     */
    public void show() {
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }
}
