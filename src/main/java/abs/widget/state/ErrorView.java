/*
 * Draws an animated error mark on a ring turned 45 degrees. The arc sweep is followed by a short
 * line that drops from the inner edge of the ring into the centre and vanishes. After that, a plus
 * sign made of two equal bars grows, overshoots by a quarter and settles; the canvas rotation
 * turns the plus into an X. apply drives dropLine and lineLength, and drawInternal renders them.
 */
package abs.widget.state;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ErrorView extends AIView {

	private float lineLength, lineLengthMax;
	private RectF dropLine;
	private float radius = 0;

	public ErrorView(Context context) {
		super(context);
	}

	public ErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void apply(float interpolatedTime) {
		// Phases: arc sweep to 0.25, dropping line to 0.58, a gap to 0.6, growth to lineLengthMax
		// by 0.75, overshoot to 1.25 times that by 0.9, then a return to lineLengthMax at 1.0.
		if (interpolatedTime <= 0.25) {
			arcTmpSweep = 60f * (interpolatedTime / 0.25f);
			arcTmpStart = arcStartAngle - arcEndAngle  * (interpolatedTime / 0.25f);
			invalidate();
		} else if (interpolatedTime <= 0.45) {
			arcTmpSweep = 60f * (1 - (interpolatedTime - 0.25f) / 0.15f);
			if (arcTmpSweep < 0)
				arcTmpSweep = 0;
			arcTmpStart = arcStartAngle - arcEndAngle;
			dropLine = new RectF();
			// The line's tail is fixed at the inner edge of the ring on the 45 degree diagonal,
			// and its head moves toward the centre, reaching it at t 0.45.
			dropLine.left = (float) (viewRectF.centerX() - radius* Math.cos(Math.toRadians(45d)));
			dropLine.top = (float) (viewRectF.centerY() - radius* Math.sin(Math.toRadians(45d)));
			float curr = radius* (1 - (interpolatedTime - 0.25f) / 0.2f);
			dropLine.right = (float) (viewRectF.centerX() - curr* Math.cos(Math.toRadians(45d)));
			dropLine.bottom = (float) (viewRectF.centerY() - curr* Math.sin(Math.toRadians(45d)));
			invalidate();
		} else if (interpolatedTime<= 0.58) {
			dropLine = new RectF();
			// The head now stays at the centre while the tail follows it in, so the line shrinks
			// to zero length at t 0.58.
			float curr = radius* (1 - (interpolatedTime - 0.45f) / 0.13f);
			dropLine.left = (float) (viewRectF.centerX() - curr* Math.cos(Math.toRadians(45d)));
			dropLine.top = (float) (viewRectF.centerY() - curr* Math.sin(Math.toRadians(45d)));
			dropLine.right = viewRectF.centerX();
			dropLine.bottom = viewRectF.centerY();
			invalidate();
		} else if (interpolatedTime<= 0.6) {
			dropLine = null;
		} else if (interpolatedTime<= 0.75) {
			lineLength = lineLengthMax* ((interpolatedTime - 0.6f) / 0.15f);
			invalidate();
		} else if (interpolatedTime<= 0.9) {
			dropLine = null;
			// For example, at t 0.825 the bars are 1.125 times lineLengthMax.
			lineLength = lineLengthMax+ lineLengthMax* 1 / 4f
					* ((interpolatedTime - 0.75f) / 0.15f);
			invalidate();
		} else if (interpolatedTime <= 1.0f) {
			lineLength = lineLengthMax+ lineLengthMax* 1 / 4f
					* (1 - (interpolatedTime - 0.9f) / 0.1f);
			invalidate();
		}
	}

	@Override
	void initialize() {
		// radius is the ring's path radius minus half the stroke, which places the dropping line
		// at the ring's inner edge.
		lineLengthMax = viewRectF.width() * 1.7f / 3.0f;
		radius = (viewRectF.width() - lineWide) / 2.0f;
	}

	@Override
	float bindArcStartAngle() {
		return 10.0f;
	}

	@Override
	float bindArcEndAngle() {
		return 145.0f;
	}

	@Override
	float bindRotateDegrees() {
		return 45.0f;
	}

	@Override
	void resetView() {
		lineLength = 0;
		dropLine = null;
	}

	@Override
	void drawInternal(Canvas canvas) {
		if (null != dropLine) {
			arcPaint.setAlpha(255);
			canvas.drawLine(dropLine.left, dropLine.top, dropLine.right, dropLine.bottom, arcPaint);
		}
		{
			RectF tmpRect = new RectF();
			// Each bar is lineWide thick with corner radius lineWide/2, which gives round ends; a
			// lineLength of 0 collapses both bars to the centre.
			tmpRect.left = viewRectF.centerX() - lineLength / 2.0f;
			tmpRect.top = viewRectF.centerY() - lineWide / 2.0f;
			tmpRect.right = viewRectF.centerX() + lineLength / 2.0f;
			tmpRect.bottom = viewRectF.centerY() + lineWide / 2.0f;
			canvas.drawRoundRect(tmpRect, lineWide / 2.0f, lineWide / 2.0f, internalPaint);
		}
		{
			RectF tmpRect = new RectF();
			tmpRect.left = viewRectF.centerX() - lineWide / 2.0f;
			tmpRect.top = viewRectF.centerY() - lineLength / 2.0f;
			tmpRect.right = viewRectF.centerX() + lineWide / 2.0f;
			tmpRect.bottom = viewRectF.centerY() + lineLength / 2.0f;
			canvas.drawRoundRect(tmpRect, lineWide / 2.0f, lineWide / 2.0f, internalPaint);
		}
	}

	@Override
	void showOnce() {
		// The resting state is the full-size cross with no dropping line.
		lineLength = lineLengthMax;
		dropLine = null;
	}
}
