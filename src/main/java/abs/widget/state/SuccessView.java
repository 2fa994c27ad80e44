/*
 * Animates a check mark made of two rounded bars after an arc phase. initialize sizes the bars
 * from viewRectF. apply maps an interval onto the arc and the bar lengths, with thresholds at
 * 0.54, 0.7, 0.84 and 1. drawInternal turns those lengths into rectangles. maxLeftRectWidth is set
 * only in drawInternal, so the left bar's growth phase yields zero length until a draw has run.
 */
package abs.widget.state;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * @Description: AI 成功图
 */
public class SuccessView extends AIView {
	private float leftWidthMin = dip2px(3.3f);			// 左边矩形宽度最小值
	private float leftWidthMax;							// 左边矩形宽
	private float rightRectW;							// 右边矩形高
	private float rightWidthMax;						// 右边矩形宽
	private float leftRectLeft;							// 左边矩形起始 left
	private float leftWidth;							// 左边矩形 宽
	private float rightWidth;							// 右边矩形 宽
	private float maxLeftRectWidth;						// 左边竖线矩形宽度变化最大值
	/** 左边矩形的增长模式 */
	private boolean leftRectGrowMode;					// T-增长 F-缩短
	
	public SuccessView(Context context) {
		super(context);
	}
	
	public SuccessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float startMax(float oppo, float hypo) {
		return (float) Math.toDegrees(Math.asin(oppo / hypo));
	}
	
	@Override
	void initialize() {
		// 左竖线宽度变化的最大值
		leftWidthMax = viewRectF.width() * dip2px(15) / dip2px(53);
		// 右横线高度的值
		rightRectW = viewRectF.width() * dip2px(26) / dip2px(53);
		// 右横线宽度变化的最大值
		rightWidthMax = rightRectW + viewRectF.width() * dip2px(67) / dip2px(530);
		// 左横线动画起始值的left值计算
		float sinVal = rightRectW / 2 - lineWide * 2;
		// Left x of the chord lying sinVal from the centre of a circle as wide as the view; a
		// growing left bar starts there.
		leftRectLeft = viewRectF.width() / 2 - (float)Math.sqrt(Math.pow(viewRectF.width()/2.0, 2)-Math.pow(sinVal, 2));
		// 左边横线方向
		leftRectGrowMode = false;
	}

	@Override
	void apply(float interval) {
		// Up to 0.54 the sweep grows linearly, e.g. 0.27 gives 30 of 60 degrees; it then shrinks
		// to 0 by 0.70 and is clamped there.
		if(interval <= 0.54) {
			// 半圆进度
			arcTmpSweep = 60f * (interval / 0.54f);
			arcTmpStart = arcStartAngle - arcEndAngle * (interval / 0.54f);
			
			invalidate();
		} else {
			// 半圆进度
			arcTmpSweep = 60f * (1f - ((interval - 0.54f) / 0.16f));
			if(arcTmpSweep < 0) arcTmpSweep = 0;
			arcTmpStart = arcStartAngle - arcEndAngle;
			
			invalidate();
		}
		
		if(0.54 < interval && 0.7 >= interval) {
			// 左竖线：上升
			leftRectGrowMode = true;
			// Interval 0.62 gives half of maxLeftRectWidth; the right bar starts only after 0.65,
			// so both move together until 0.70.
			leftWidth = maxLeftRectWidth * ((interval - 0.54f) / 0.16f);
			// 右横线：下降
			if(0.65 < interval){
				rightWidth = rightWidthMax * ((interval - 0.65f) / 0.19f);
			}
			
			invalidate();
		} else if(0.7 < interval && 0.84 >= interval) {
			// 左竖线：下降
			leftRectGrowMode = false;
			leftWidth = maxLeftRectWidth * (1f - ((interval - 0.70f) / 0.14f));
			// At 0.84 the factor reaches 0, so the clamp leaves a stub of leftWidthMin.
			leftWidth = leftWidth<leftWidthMin ? leftWidthMin : leftWidth;
			// 右横线：下降
			rightWidth = rightWidthMax * ((interval - 0.65f) / 0.19f);
			
			invalidate();
		} else if(0.84 < interval && 1f >= interval) {
			// 左竖线：上升
			leftRectGrowMode = false;
			// Eases both bars to leftWidthMax and rightRectW, the sizes showOnce sets directly.
			leftWidth = leftWidthMin + (leftWidthMax - leftWidthMin) * ((interval - 0.84f) / 0.16f);
			// 右横线：下降
			rightWidth = rightRectW + (rightWidthMax-rightRectW) * (1f - ((interval - 0.84f)/0.16f));
			
			invalidate();
		}
	}

	@Override
	float bindArcStartAngle() {
		return 10;
	}

	@Override
	float bindArcEndAngle() {
		float sinVal = rightRectW / 2 - lineWide * 2;
		// asin gives the angle whose sine is the bar offset over the radius, so the arc ends where
		// that offset meets the circle.
		return 185 + startMax(sinVal, viewRectF.width()/2);
	}

	@Override
	float bindRotateDegrees() {
		return 45;
	}
	
	@Override
	void resetView() {
		leftWidth = 0f;
		rightWidth = 0f;
	}

	@Override
	void drawInternal(Canvas canvas) {
		// 视图大小
		float width = getWidth();
		float height = getHeight();
		width    = (float)(width / 1.2);				// 内容宽度
		height   = (float)(height / 1.4);				// 内容高度
		// 左边竖线的宽度最大值
		maxLeftRectWidth = (leftWidthMax+width)/2 + lineWide - 1;
		// 左边竖线矩形
		RectF leftRect = new RectF();
		// Grow mode pins the left edge so the bar extends right; otherwise the right edge is
		// pinned at the right bar, and shortening pulls the left end in.
		if(leftRectGrowMode) {							// 矩形方向上升
			leftRect.left = leftRectLeft;
			leftRect.right = leftRect.left + leftWidth;
			leftRect.top = (rightRectW+height)/2;
			leftRect.bottom = leftRect.top + lineWide;
		} else {										// 矩形方向下降
			leftRect.right = (leftWidthMax+width)/2 + lineWide - 1;
			leftRect.left = leftRect.right - leftWidth;
			leftRect.top = (rightRectW+height)/2;
			leftRect.bottom = leftRect.top + lineWide;
		}
		canvas.drawRoundRect(leftRect, lineWide/2, lineWide/2, internalPaint);
		// 右边横线矩形
		RectF rightRect = new RectF();
		rightRect.bottom = (rightRectW+height)/2 + lineWide - 1;
		rightRect.left = (leftWidthMax+width)/2;
		rightRect.right = rightRect.left + lineWide;
		// The right bar is lineWide wide with a fixed bottom, so rightWidth sets its height
		// upward.
		rightRect.top = rightRect.bottom - rightWidth;
		canvas.drawRoundRect(rightRect, lineWide/2, lineWide/2, internalPaint);
	}

	@Override
	void showOnce() {
		leftWidth = leftWidthMax;
		rightWidth = rightRectW;
		leftRectGrowMode = false;
	}
}
