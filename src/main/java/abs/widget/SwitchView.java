/*
 * Holds an on/off flag and draws it as a track and knob; a click anywhere on the view flips the
 * flag through setOn, which repaints, and then informs the listener.
 */
package abs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap flips it and tells the listener.
 * setOn only sets the state, without calling the listener.
 */
public class SwitchView extends View implements View.OnClickListener {

    /**
     * Track colours for on and off; the knob is always white.
     */
    private static final int COLOR_ON = 0xFF4CD864;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled switch is drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void onClick(View v) {
        setOn(!on);
        // The listener gets the new state, after the repaint was requested.
        if (listener != null) listener.onSwitchStateChange(on);
    }

    /**
     * Without a set size the switch is 51 x 31 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the parent fixes the size or caps it lower; at
        // density 2 the default is 102 x 62 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, so the track's ends are semicircles.
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits 2 px inside the track: with w 102 and h 62, r is 31, so it is centred at x
        // 31 when off and x 71 when on, with radius 29.
        canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
