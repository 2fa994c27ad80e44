/*
 * Draws an animated glyph made of a short dot above a tall bar, built from pointRF and verticalRF.
 * After the shared arc sweep, a bar the height of the whole glyph falls from the top of the view
 * to the centre. Its bottom then stretches downward. Next its top slides down to open the gap
 * while the stretch retracts, and the dot grows upward from its bottom edge. initialize sizes the
 * parts, apply moves them each frame, and showOnce places them at rest.
 */
package abs.widget.state;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class InfoView extends AIView {

	private RectF pointRF = new RectF(), verticalRF = new RectF();

	private float verticalHeight, pointHeight, bothMargin;

	public InfoView(Context context) {
		super(context);
	}

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void apply(float interpolatedTime) {
		// The base apply sets the arc for t up to 0.45, and the branches below then overwrite
		// those values.
		super.apply(interpolatedTime);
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
			arcTmpStart = bindArcStartAngle() - bindArcEndAngle();
			verticalRF.left = viewRectF.centerX() - lineWide / 2;
			verticalRF.right = viewRectF.centerX() + lineWide / 2;
			verticalRF.top = 0;
			// The bar hangs from the view top, and its bottom grows to the glyph height L (point +
			// margin + vertical) by t 0.4.
			verticalRF.bottom = (verticalHeight + bothMargin + pointHeight)
					* ((interpolatedTime - 0.25f) / 0.15f);
			invalidate();
		} else if (interpolatedTime <= 0.49) {
			arcTmpSweep = 0;
			// The top moves linearly from 0 to centreY - L/2, which centres the bar at t 0.49.
			verticalRF.top = (viewRectF.centerY() - (verticalHeight
					+ pointHeight + bothMargin) / 2f)
					* ((interpolatedTime - 0.4f) / 0.09f);
			verticalRF.bottom = verticalRF.top
					+ (verticalHeight + bothMargin + pointHeight);
			invalidate();
		} else if (interpolatedTime <= 0.59) {
			arcTmpSweep = 0;
			float fixed = (viewRectF.height() - lineWide * 2)
					* 7.0f / 23.0f * (interpolatedTime - 0.49f) / 0.1f / 2f;
			// The top stays fixed while the bottom alone extends by up to (H - 2·lineWide)·7/46 at
			// t 0.59.
			verticalRF.top = viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f;
			verticalRF.bottom = verticalRF.top
					+ (verticalHeight + bothMargin + pointHeight)
					+ fixed ;
			invalidate();
		} else {
			// Over 0.24 of the timeline the top slides down by pointHeight + bothMargin. It is
			// clamped at t, and it gets there at 0.83.
			verticalRF.top = viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+ (pointHeight + bothMargin)
					* (interpolatedTime - 0.59f) / 0.24f;
			float t = viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+ pointHeight + bothMargin;
			if (verticalRF.top > t) {
				verticalRF.top = t;
			}
			// The extra length at the bottom shrinks back to zero over the same span, and the
			// clamp holds it at zero after 0.83.
			float fixed = (viewRectF.height() - lineWide * 2)
					* 7.0f / 23.0f / 2f
					* (1-(interpolatedTime - 0.59f) / 0.24f);
			
			if(fixed<0) fixed=0;
			verticalRF.bottom = viewRectF.centerY()
					- (verticalHeight + pointHeight + bothMargin) / 2f
					+verticalHeight + bothMargin + pointHeight+fixed;
			// After 0.83 the dot's bottom edge is fixed and its top rises; for example, at t 0.865
			// the dot is half height, and it is full height from 0.9 on.
			if (interpolatedTime > 0.83) {
				pointRF.left = viewRectF.centerX() - lineWide / 2f;
				pointRF.right = viewRectF.centerX() + lineWide / 2f;
				
				// Capping t here, locally, holds the dot at full height for the last frames.
				if(interpolatedTime>0.9) interpolatedTime=0.9f;
				pointRF.bottom = viewRectF.centerY()
						- (verticalHeight + pointHeight + bothMargin) / 2f
						+pointHeight;
				pointRF.top = pointRF.bottom-pointHeight*((interpolatedTime-0.83f)/0.07f);

			}
			invalidate();
		}
	}

	@Override
	void showOnce() {
		// At rest, the dot sits at the top of the glyph, with the bar starting bothMargin below
		// it.
		pointRF = new RectF();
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
		// Empty rects come from construction or from resetView, and drawing them is skipped.
		if (!pointRF.isEmpty()) {// 这句重要
			canvas.drawRoundRect(pointRF, lineWide / 2f, lineWide / 2f,
					internalPaint);
		}
		if (!verticalRF.isEmpty()) {// 这句重要
			canvas.drawRoundRect(verticalRF, lineWide / 2f, lineWide / 2f,
					internalPaint);
		}
	}

	@Override
	void initialize() {
		// The glyph spans 15/23 of the rect height less two strokes: a dot of 1.6 strokes, a gap
		// of 1.3 strokes, and the rest is the bar.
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
