/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and text:
 * focus and text changes both call showClear, and a tap released over the icon empties the field.
 * anim() is separate and only plays a shake.
 */
package abs.widget;

import abs.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it has focus and text; tapping the icon empties
 * it. anim() shakes the field to point at it (an empty required field, say).
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clear = getResources().getDrawable(R.drawable.abs_edit_clear);
        // The bounds must be set because setCompoundDrawables draws with a drawable's own bounds.
        clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        showClear(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void showClear(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's tap area is the strip between the plain right padding and the total right
        // padding, which includes the drawable; the check only fires while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // setText fires onTextChanged, which then hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showClear(hasFocus && length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // s is the new text, so the icon hides as soon as the field becomes empty.
        showClear(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Shakes the field sideways five times in one second.
     */
    public void anim() {
        // Offsets up to 10 px; CycleInterpolator(5) swings it right and left five times over the
        // 1000 ms and ends back at rest.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
