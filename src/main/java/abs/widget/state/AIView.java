/*
 * Abstract base for a round status icon that draws three layers: an optional filled disc, a faint
 * ring with a moving full-opacity arc, and an inner glyph drawn by the subclass. All drawing
 * happens inside viewRectF, which initRetcf builds the first time the view's size is known.
 * initRetcf then calls the subclass initialize() so it can size its glyph. show(true) resets the
 * view and starts a 750 ms Animation whose frames call apply(t), which updates the arc fields and
 * any subclass state and then invalidates. show(false) jumps straight to the resting look through
 * showOnce. Subclasses supply the arc angles, the canvas rotation, the reset logic and the inner
 * drawing.
 */
package abs.widget.state;

import abs.util.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class AIView extends View {

	/**
	 * circlePaint fills the disc, arcPaint strokes both arcs with its alpha switched on every
	 * draw, and internalPaint fills the subclass glyph.
	 */
	Paint circlePaint, arcPaint, internalPaint;
	/**
	 * A square with the shorter view side, centred and inset by half the stroke so the ring stays
	 * inside the view; it stays null until a size is known.
	 */
	RectF viewRectF;

	/**
	 * 圆弧的起始角度
	 */
	float arcStartAngle;
	/**
	 * 圆弧结束时的角度
	 */
	float arcEndAngle;

	/**
	 * 圆弧临时的角度
	 */
	float arcTmpStart, arcTmpSweep;
	/**
	 * 圆弧线宽
	 */
	float lineWide;
	/**
	 * Zero means onDraw skips the disc entirely.
	 */
	int circleColor;


	public AIView(Context context) {
		super(context);
		initPaint();
	}

	public AIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AIView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * 设置初始角度和画笔
	 * 
	 */
	private void initPaint() {
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(Color.WHITE);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setStyle(Paint.Style.STROKE);

		internalPaint = new Paint();
		internalPaint.setAntiAlias(true);
		internalPaint.setColor(Color.WHITE);

		arcTmpSweep = 0;
		// This runs from the AIView constructor before subclass field initializers, so a subclass
		// bindArcStartAngle must not depend on its own instance fields.
		arcTmpStart = arcStartAngle = bindArcStartAngle();
	}

	/**
	 * 初始化迭代rectf.
	 * 
	 */
	public void initRetcf() {
		// The geometry is computed once; an early return leaves viewRectF null, so a later onDraw
		// or show retries.
		if (viewRectF == null) {
			// 执行更新动作..
			int cwidth = getWidth();
			// The layout-param fallback covers calls made before layout; MATCH_PARENT and
			// WRAP_CONTENT are negative and fail the check below.
			if (cwidth == 0 && getLayoutParams() != null) {
				cwidth = getLayoutParams().width;
			}
			int cheight = getHeight();
			if (cheight == 0 && getLayoutParams() != null) {
				cheight = getLayoutParams().height;
			}
			if (cwidth <= 0 || cheight <= 0) {
				return;
			}
			int cside = Math.min(cwidth, cheight);
			// The stroke scales with the side in the ratio Util.dip2px(2.5f) to
			// Util.dip2px(53.0f).
			lineWide = Util.dip2px(2.5f) * cside / Util.dip2px(53.0f);
			// For a 200x100 view, cside is 100, giving a rect from (50+lw/2, lw/2) to (150-lw/2,
			// 100-lw/2).
			viewRectF = new RectF(
					(cwidth - cside + lineWide) / 2.0f,
					(cheight - cside + lineWide) / 2.0f,
					(cwidth + cside - lineWide) / 2.0f,
					(cheight + cside - lineWide) / 2.0f);
			
			// 初始化圆弧线条
			arcPaint.setStrokeWidth(lineWide - 0.5f);
			
			// Runs after viewRectF and lineWide are set, because subclasses derive their glyph
			// sizes from both.
			initialize();
			
			this.arcEndAngle = this.bindArcEndAngle();
		}
	}

	/**
	 * 初始化
	 */
	abstract void initialize();
	
	/**
	 * 链接圆弧起始角度
	 * 
	 * @return
	 */
	abstract float bindArcStartAngle();

	/**
	 * 链接圆弧结束角度
	 * 
	 * @return
	 */
	abstract float bindArcEndAngle();

	/**
	 * 链接旋转角度
	 * 
	 * @return
	 */
	abstract float bindRotateDegrees();
	
	/**
	 * 重置状态或属性
	 */
	abstract void resetView();

	/**
	 * 显示一次时
	 */
	abstract void showOnce();
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		initRetcf();

		float rotat = bindRotateDegrees();
		// The rotation is about the centre and also applies to drawInternal, so the inner glyph
		// turns with the arcs.
		if(rotat!=0) canvas.rotate(rotat, viewRectF.centerX(), viewRectF.centerY());
		if (circleColor != 0) {
			canvas.drawCircle(viewRectF.centerX(), viewRectF.centerY(),
					viewRectF.width() / 2.0f, circlePaint);
		}
		// The background sweep is 340 degrees by default and while at the resting angle, 360 when
		// the arc sits at its start, and between 340 and 360 just after leaving the start; for
		// example, with start 10 and arcTmpStart 5 it gives 355.
		float ttmpSweep = 340f;
		if (arcTmpStart == arcStartAngle - arcEndAngle) {// 反方向转动
		} else if (arcTmpStart < arcStartAngle
				&& arcTmpStart > arcStartAngle - 20) {// 需要画反方向弧度
			if (arcTmpStart > 0) {
				ttmpSweep = 360.0f - arcStartAngle + arcTmpStart;
			} else {
				ttmpSweep = 360.0f - arcStartAngle + arcTmpStart;
			}
			if (ttmpSweep <= 340) {
				ttmpSweep = 340;
			}
		} else if (arcTmpStart == arcStartAngle) {
			ttmpSweep = 360f;
		}
		arcPaint.setAlpha(50);
		canvas.drawArc(viewRectF, arcStartAngle, ttmpSweep, false, arcPaint);// 画半透明圆弧，做背景垫底用

		// The foreground arc is skipped once its sweep has collapsed to zero.
		if (arcTmpSweep > 0f) {
			arcPaint.setAlpha(255);

			canvas.drawArc(viewRectF, arcTmpStart, arcTmpSweep, false, arcPaint);// 画可改变颜色的圆弧
		}

		// 画内边
		drawInternal(canvas);
	}

	/**
	 * 绘制内嵌图标
	 * 
	 * @param canvas
	 */
	abstract void drawInternal(Canvas canvas);

	/**
	 * 显示状态
	 */
	public void show() {
		show(true);
	}

	/**
	 * 是否显示动画
	 * 
	 * @param anim
	 */
	public void show(boolean anim) {
		if (anim) {
			// The frames read the geometry too, and may run before the first onDraw.
			if (viewRectF == null) {
				initRetcf();
			}
			reset();
			Animation stateAnim = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					super.applyTransformation(interpolatedTime, t);
					apply(interpolatedTime);
				}
			};
			// interpolatedTime runs from 0 to 1 over the 750 ms, after a 100 ms delay.
			stateAnim.setDuration(750);
			stateAnim.setStartOffset(100);
			startAnimation(stateAnim);
		} else {
			clearAnimation();
			if (viewRectF == null) {
				initRetcf();
			}
			reset();
			// This is the resting angle that apply reaches at 0.25; with zero sweep, onDraw draws
			// only the 340 degree background.
			arcTmpStart = arcStartAngle - arcEndAngle;
			arcTmpSweep = 0.0f;
			showOnce();
			invalidate();
		}
	}

	/**
	 * interpolatedTime [0,1]
	 * 
	 * @param interpolatedTime
	 */
	void apply(float interpolatedTime) {
		// For t up to 0.25, the arc grows to 60 degrees while its start swings back by
		// arcEndAngle; for example, start 55, end 145 and t 0.125 give sweep 30 at -17.5. The arc
		// then shrinks to 0 by t 0.40 and is clamped there until 0.45. Later frames change nothing
		// here.
		if (interpolatedTime <= 0.25) {
			arcTmpSweep = 60.0f * (interpolatedTime / 0.25f);
			arcTmpStart = arcStartAngle
					- arcEndAngle * (interpolatedTime / 0.25f);
			invalidate();
		} else if (interpolatedTime <= 0.45) {
			arcTmpSweep = 60.0f * (1 - (interpolatedTime - 0.25f) / 0.15f);
			if (arcTmpSweep < 0)
				arcTmpSweep = 0;
			arcTmpStart = arcStartAngle - arcEndAngle;
			invalidate();
		}
	}

	public void reset() {
		// Clearing the animation first stops an earlier show(true) from overwriting the reset
		// values with later frames.
		clearAnimation();
		arcTmpStart = arcStartAngle;
		arcTmpSweep = 0;
		resetView();
		invalidate();
	}

	public void setCircleColor(int color) {
		circleColor = color;
		circlePaint.setColor(color);
		invalidate();
	}

	public void setColor(int color) {
		arcPaint.setColor(color);
		internalPaint.setColor(color);
		invalidate();
	}

	float dip2px(float px) {
		final float scale = getResources().getDisplayMetrics().density;
		// The added 0.5 makes a caller that truncates to int round to the nearest pixel.
		return px * scale + 0.5f;
	}
	
}
