/*
 * Shows long text clipped to three lines with an ellipsis at the end. Each click on the view
 * toggles between the full text and the clipped form by changing the maximum line count.
 */
package com.cyvetor.spot.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**长文字先只显示几行,点击展开全文,再点收起**/
public class ReadMoreTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the limit, so the expanded form shows every line.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
