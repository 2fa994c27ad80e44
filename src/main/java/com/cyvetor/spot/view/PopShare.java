/*
 * Bottom share sheet whose listener is fixed at construction, while show can be called any number
 * of times. The three target buttons map to share types 0, 1 and 2, in the order pop_qq,
 * pop_weibo, pop_wechat. Every tap, including dismiss and cancel, closes the window after any
 * callback.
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

import com.cyvetor.spot.R;

public class PopShare extends PopupWindow implements View.OnClickListener {

    private AbsUI absUI;
    private View popView;
    private ShareListener listener;

    /**
     * Unlike the other popups here, the listener is bound only once, so a given instance always
     * reports to the same handler.
     */
    public PopShare(AbsUI absUI, ShareListener listener) {
        super(absUI);
        this.absUI = absUI;
        this.listener = listener;
        popView = ((LayoutInflater) absUI.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_share, null);
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.pop_anim);
        update();
        setFocusable(true);
        Drawable dw = absUI.getResources().getDrawable(R.drawable.pop_bg);
        setBackgroundDrawable(dw);

        popView.findViewById(R.id.pop_dismiss).setOnClickListener(this);
        popView.findViewById(R.id.pop_cancel).setOnClickListener(this);
        popView.findViewById(R.id.pop_qq).setOnClickListener(this);
        popView.findViewById(R.id.pop_weibo).setOnClickListener(this);
        popView.findViewById(R.id.pop_wechat).setOnClickListener(this);
    }

    public void show() {
        View layout = (View) absUI.getTitlebar().getParent();
        showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_qq:
                // The listener receives only this integer. The button-to-number mapping must
                // therefore match how the listener interprets it.
                if (listener != null) listener.share(0);
                break;
            case R.id.pop_weibo:
                if (listener != null) listener.share(1);
                break;
            case R.id.pop_wechat:
                if (listener != null) listener.share(2);
                break;
        }
        // Taps on the dismiss area and cancel skip the switch cases and just close the window.
        dismiss();

    }

    public interface ShareListener {
        void share(int type);
    }
}
