/*
 * Draws an animated glyph made of a short dot above a tall bar, built from pointRF and verticalRF.
 * After the shared arc sweep, a single bar the height of the whole glyph falls from the top of the
 * view to the centre. It then stretches up and down and springs back. Its top slides down to open
 * the gap, and the dot appears above it. initialize fixes the part sizes from viewRectF, apply
 * moves the rects each frame, and showOnce places them at rest.
 */
package abs.widget.state;

import abs.util.LG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class HelpView extends AIView {

	private RectF pointRF = new RectF(), verticalRF = new RectF();
	private float verticalHeight, pointHeight, bothMargin;

	public HelpView(Context context) {
		super(context);
	}

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void apply(float interpolatedTime) {
		// The base apply runs first and is then overridden below; LG.e receives the frame time on
		// every frame.
		super.apply(interpolatedTime);
		LG.e(interpolatedTime);
		// 和基类 AIView 有出入
		if (interpolatedTime <= 0.25) {
			arcTmpSweep = 60f * (interpolatedTime / 0.25f);
			arcTmpStart = bindArcStartAngle() - bindArcEndAngle()
					* (interpolatedTime / 0.25f);
			invalidate();
		} else if (interpolatedTime <= 0.4) {
			arcTmpSweep = 60f * (1 - (interpolatedTime - 0.25f) / 0.15f);
			if (arcTmpSweep < 0)
				arcTmpSweep = 0;
			arcTmpStart=bindArcStartAngle() - bindArcEndAngle();
			verticalRF.left=viewRectF.centerX()-lineWide/2;
			verticalRF.right=viewRectF.centerX()+lineWide/2;
			verticalRF.top=0;
			// The bar starts at y 0, the view top, and its bottom extends to the full glyph height
			// L, which is point + margin + vertical, by t 0.4.
			verticalRF.bottom=(verticalHeight+bothMargin+pointHeight)*((interpolatedTime-0.25f)/0.15f);
			invalidate();
		}else if(interpolatedTime<=0.49){
			arcTmpSweep=0;
			// The top moves linearly from 0 to centreY - L/2, so the bar is centred at t 0.49.
			verticalRF.top=(viewRectF.centerY()-(verticalHeight+pointHeight+bothMargin)/2f)*((interpolatedTime-0.4f)/0.09f);
			verticalRF.bottom=verticalRF.top+(verticalHeight+bothMargin+pointHeight);
			invalidate();
		}else if(interpolatedTime<=0.59){
			arcTmpSweep=0;
			// fixed grows to (H - 2·lineWide)·7/46, and the bar stretches by that amount both
			// upward and downward.
			float fixed=(viewRectF.height() - lineWide * 2) * 7f / 23f*(interpolatedTime-0.49f)/0.1f/2f;
			verticalRF.top=viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f-fixed;
			verticalRF.bottom=verticalRF.top+(verticalHeight+bothMargin+pointHeight)+fixed*2;
			invalidate();
		}else if(interpolatedTime<=0.7){
			float fixed = (viewRectF.height() - lineWide * 2) * 7f / 23f
					/ 2f;
			verticalRF.top=viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f-fixed
					+fixed*((interpolatedTime-0.59f)/0.11f);
			verticalRF.bottom=verticalRF.top+(verticalHeight+bothMargin+pointHeight)+fixed*2
					-fixed*2*((interpolatedTime-0.59f)/0.11f);
			invalidate();
		}else{
			// The top slides down by pointHeight + bothMargin, is clamped at t, and reaches it at
			// 0.83; the bottom stays at glyph top + L.
			verticalRF.top=viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+(pointHeight + bothMargin)
					* ((interpolatedTime - 0.7f) / 0.13f);
			float t=viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+pointHeight+bothMargin;
			verticalRF.bottom=verticalHeight+t;
			if(verticalRF.top>t){
				verticalRF.top=t;
			}
			// The dot appears only once the bar's top has passed below where the dot's bottom edge
			// will be, so the two never overlap.
			if(verticalRF.top>viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+pointHeight){
				pointRF.top=viewRectF.centerY()
						- (verticalHeight + pointHeight + bothMargin) / 2f;
				pointRF.bottom=pointRF.top+pointHeight;
				pointRF.left=viewRectF.centerX()-lineWide/2f;
				pointRF.right=viewRectF.centerX()+lineWide/2f;
			}
			invalidate();
		}
	}

	@Override
	void showOnce() {
		// At rest, the dot sits at the top of the glyph, with the bar starting bothMargin below
		// it.
		pointRF=new RectF();
		pointRF.top = viewRectF.centerY()
				- (verticalHeight + pointHeight + bothMargin) / 2f;
		pointRF.bottom = pointRF.top + pointHeight;
		pointRF.left = viewRectF.centerX() - lineWide / 2f;
		pointRF.right = viewRectF.centerX() + lineWide / 2f;

		verticalRF.top = pointRF.bottom + bothMargin;
		verticalRF.bottom = verticalRF.top + verticalHeight;
		verticalRF.left = viewRectF.centerX() - lineWide / 2f;
		verticalRF.right = viewRectF.centerX() + lineWide / 2f;
	}

	@Override
	void resetView() {
		pointRF.setEmpty();
		verticalRF.setEmpty();
	}

	@Override
	void drawInternal(Canvas canvas) {
		// A fresh or reset RectF is empty, so neither part is drawn before apply or showOnce lays
		// it out.
		if (!pointRF.isEmpty()) {
			canvas.drawRoundRect(pointRF, lineWide / 2f, lineWide / 2f,
					internalPaint);
		}
		if (!verticalRF.isEmpty()) {
			canvas.drawRoundRect(verticalRF, lineWide / 2f, lineWide / 2f,
					internalPaint);
		}
	}

	@Override
	void initialize() {
		// The glyph spans 15/23 of the rect height less two strokes; for H 100 and lineWide 5 that
		// is about 58.7, split into a dot of 8, a gap of 6.5 and a bar of about 44.2.
		pointHeight = lineWide * 1.6f;
		bothMargin = lineWide * 1.3f;
		verticalHeight = (viewRectF.height() - lineWide * 2) * 15f / 23f
				- pointHeight - bothMargin;
	}

	@Override
	float bindArcStartAngle() {
		return 55f;
	}

	@Override
	float bindArcEndAngle() {
		return 145f;
	}

	@Override
	float bindRotateDegrees() {
		return 0.0f;
	}
}
