/*
 * Animates a warning mark: an arc phase, then one rounded bar that drops into place, stretches,
 * and contracts to leave room for a dot. apply rewrites verticalRF and pointRF, with the interval
 * split at 0.25, 0.4, 0.49, 0.7 and 0.94. drawInternal paints each rectangle that is not empty.
 * The bar's horizontal bounds are set only in the 0.25–0.4 phase or by showOnce, and later phases
 * reuse them.
 */
package abs.widget.state;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * @Description: AI 警告图
 */
public class WarningView extends AIView {
	private RectF pointRF = new RectF();						// 点绘制区域
	private RectF verticalRF = new RectF();						// 竖线绘制区域
	
	private float pointHeight;									// 点宽高
	private float verticalHeight;								// 竖线高(宽)
	private float bothMargin;									// 竖线和点之间距离
	
	public WarningView(Context context) {
		super(context);
	}
	
	public WarningView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void apply(float interval) {
		super.apply(interval);
		
		if(interval <= 0.25) {
			// 半圆进度
			arcTmpSweep = 60f * (interval / 0.25f);
			arcTmpStart = bindArcStartAngle() - bindArcEndAngle() * (interval / 0.25f);
			
			invalidate();
		}else if(interval <= 0.4) {
			// 半圆进度
			arcTmpSweep = 60f * (1f - ((interval - 0.25f) / 0.15f));
			if(arcTmpSweep < 0) arcTmpSweep = 0;
			arcTmpStart = bindArcStartAngle() - bindArcEndAngle();
			
			verticalRF.left = viewRectF.centerX() - lineWide / 2f;
			verticalRF.right = viewRectF.centerX() + lineWide / 2f;
			verticalRF.top = 0f;
			// Hangs from the top edge and lengthens to bar, gap and dot combined.
			verticalRF.bottom = (verticalHeight + bothMargin + pointHeight) * ((interval - 0.25f) / 0.15f);
			
			invalidate();
		}else if(interval <= 0.49) {
			arcTmpSweep = 0f;
			verticalRF.top = (viewRectF.centerY() -
					(verticalHeight + pointHeight + bothMargin) / 2f) * ((interval - 0.40f) / 0.09f);
			verticalRF.bottom = verticalRF.top + (verticalHeight + bothMargin + pointHeight);
			
			invalidate();
		}else if(interval <= 0.7) {
			arcTmpSweep = 0f;
			// 感叹号拉伸长度
			float tmp = (viewRectF.height() - lineWide * 2f) * 7f / 23f * (interval - 0.49f) / 0.21f / 2;
			verticalRF.top = viewRectF.centerY() - (verticalHeight + pointHeight + bothMargin) / 2f;
			verticalRF.bottom = verticalRF.top + (verticalHeight + bothMargin + pointHeight) + tmp;
			
			invalidate();
		}else {
			// 常态位置
			verticalRF.top = viewRectF.centerY() - (verticalHeight + pointHeight + bothMargin) / 2f;

			// 竖线收缩动画
			float tmp = (bothMargin + pointHeight + (viewRectF.height() - lineWide * 2f) * 7f / 23f / 2) * (1f - ((interval - 0.70f) / 0.24f));
			if(tmp < 0) tmp = 0;
			verticalRF.bottom = verticalRF.top + verticalHeight + tmp;
			
			// 点慢慢出现
			if(interval > 0.94) {
				pointRF.left = viewRectF.centerX() - lineWide / 2f;
				pointRF.right = viewRectF.centerX() + lineWide / 2f;
				pointRF.top = verticalRF.bottom + bothMargin;
				// Dot sits bothMargin below the bar and grows over the last 0.06.
				pointRF.bottom = pointRF.top + pointHeight * ((interval - 0.94f) / 0.06f);
			}
			
			invalidate();
		}
	}

	@Override
	void showOnce() {
		pointRF = new RectF();
		
		verticalRF.top = viewRectF.centerY() - (verticalHeight + pointHeight + bothMargin) / 2f;
		verticalRF.bottom = verticalRF.top + verticalHeight;
		verticalRF.left = viewRectF.centerX() - lineWide / 2f;
		verticalRF.right = viewRectF.centerX() + lineWide / 2f;
		
		pointRF.top = verticalRF.bottom + bothMargin;
		pointRF.bottom = pointRF.top + pointHeight;
		pointRF.left = viewRectF.centerX() - lineWide / 2f;
		pointRF.right = viewRectF.centerX() + lineWide / 2f;
	}

	@Override
	void resetView() {
		pointRF.setEmpty();
		verticalRF.setEmpty();
	}

	@Override
	void drawInternal(Canvas canvas) {
		// isEmpty is true when either side has no extent, so cleared or not-yet-started rectangles
		// are skipped.
		if(!pointRF.isEmpty())
			canvas.drawRoundRect(pointRF, lineWide/2, lineWide/2, internalPaint);
		if(!verticalRF.isEmpty())
			canvas.drawRoundRect(verticalRF, lineWide/2, lineWide/2, internalPaint);
	}

	@Override
	void initialize() {
		pointHeight = lineWide * 1.6f;
		bothMargin = lineWide * 1.3f;
		// Bar, gap and dot together span 15/23 of the height less two line widths; inner height
		// 230 with lineWide 10 gives dot 16, gap 13, bar 121.
		verticalHeight = (viewRectF.height() - lineWide * 2f) * 15f / 23f - pointHeight - bothMargin;
	}

	@Override
	float bindArcStartAngle() {
		return 55;
	}

	@Override
	float bindArcEndAngle() {
		return 145;
	}

	@Override
	float bindRotateDegrees() {
		return 0;
	}
}
