/*
 * Stand-in for TagCloudView (me.next.tagview), which no registry serves: a view group that lays
 * out one tappable text chip per tag, wrapping to the next line when a row is full, and tells its
 * listener which chip was tapped.
 */
package me.next.tagview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lays out one chip per tag in rows. onMeasure and onLayout walk the children in the same order
 * with the same wrap rule, so a chip starts a new row only when it is not first in its row and
 * would pass the width. A tapped chip reports its index to whichever listener was set last.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private static final int[][] STATES = {
            {-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}};
    private OnTagClickListener listener;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; tags != null && i < tags.size(); i++) {
            final int position = i;
            TextView chip = new TextView(getContext());
            chip.setText(tags.get(i));
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(2 * pad, pad, 2 * pad, pad);
            // grey when disabled, white on blue when selected, dark on light grey otherwise
            chip.setTextColor(new ColorStateList(STATES, new int[]{0xFFBBBBBB, Color.WHITE, 0xFF333333}));
            StateListDrawable background = new StateListDrawable();
            background.addState(STATES[0], new ColorDrawable(0xFFEEEEEE));
            background.addState(STATES[1], new ColorDrawable(0xFF2E9AE6));
            background.addState(STATES[2], new ColorDrawable(0xFFE0E0E0));
            chip.setBackground(background);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position);
                    }
                }
            });
            addView(chip);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int gap = gap(), x = 0, y = 0, rowHeight = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            used = Math.max(used, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(used, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, gap = gap(), x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int gap() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }
}
