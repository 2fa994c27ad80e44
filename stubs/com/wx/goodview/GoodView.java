/*
 * Stand-in for GoodView (com.wx.goodview), which no registry serves: a small text such as "+1" that
 * rises above a view and fades out. Only the members that the app calls.
 */
package com.wx.goodview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private final TextView text;

    public GoodView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setWidth(240);
        setHeight(120);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(false);
        setTouchable(false);
    }

    public void setTextInfo(String text, int color, int textSize) {
        this.text.setText(text);
        this.text.setTextColor(color);
        this.text.setTextSize(textSize);
    }


    /** Shows the text over the view, then lets it rise, fade and close. */
    public void show(View view) {
        if (isShowing()) return;
        showAsDropDown(view, (view.getWidth() - getWidth()) / 2, -view.getHeight() - getHeight());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -getHeight()));
        set.addAnimation(new AlphaAnimation(1, 0));
        set.setDuration(800);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        text.startAnimation(set);
    }
}
