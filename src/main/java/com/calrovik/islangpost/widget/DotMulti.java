/*
 * Draws a horizontal row of count dots and colours the one at focusIndex differently. The setters
 * change the count, the colours or the focus, and then request a relayout or a redraw. onMeasure
 * sizes the view to fit the dots exactly, and dispatchDraw places them with the same spacing
 * arithmetic, so the two formulas must be changed together.
 */
package com.calrovik.islangpost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrovik.islangpost.R;

public class DotMulti extends View {
	// 圆点半径
	private int dotRadius = 6;
	// 线条宽度
	private int strokeWidth = 2;
	// 风格
	private Paint.Style style = Paint.Style.FILL;

	// 圆点数量
	private int count = 0;

	// 圆点间隔
	private int dotSpacing = dotRadius * 2;

	// 聚焦的点下标
	private int focusIndex = -1;

	// 画笔
	private Paint paint;
	/**
	 * initPaints loads both colours from app colour resources; the setters can replace them with
	 * raw colour values.
	 */
	private int normalColor;
	private int focusColor;

	public DotMulti(Context context) {
		this(context, null);
	}

	public DotMulti(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotMulti(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false); // 启用自身绘制

		initPaints();
	}

	private void initPaints() {
		// 初始化颜色
		normalColor = getResources().getColor(R.color.color19);
		focusColor = getResources().getColor(R.color.color12);
		paint = new Paint();
		paint.setColor(normalColor);
		paint.setStyle(style);
		paint.setStrokeWidth(strokeWidth);

		// 是否抗锯齿
		paint.setAntiAlias(true);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Vertical centre: with the defaults the measured height is 2 * (6 + 2) = 16, so y is 8.
		int y = getHeight() / 2;
		int startX;
		for (int i = 0; i < count; i++) {
			// A focusIndex outside 0..count-1, such as the initial -1, highlights no dot.
			if (focusIndex == i) {
				paint.setColor(focusColor);
			} else {
				paint.setColor(normalColor);
			}

			// Each dot takes a cell 2 * (dotRadius + strokeWidth) wide, followed by dotSpacing.
			// With the defaults the cell is 16 and the step is 28, so centres fall at 8, 36 and
			// 64. With FILL style the stroke width does not enlarge the circle; it only adds
			// margin in this arithmetic.
			startX = strokeWidth + dotRadius + i * 2 * (dotRadius + strokeWidth) + i * dotSpacing;
			canvas.drawCircle(startX, y, dotRadius, paint);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no dots, the view falls back to the default measurement.
		if (count == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The width covers count cells plus count - 1 gaps: three default dots give 3 * 16 + 2
			// * 12 = 72, which ends exactly at the last cell's right edge (64 + 8).
			setMeasuredDimension(2 * (dotRadius + strokeWidth) * count + dotSpacing * (count - 1),
					2 * (dotRadius + strokeWidth));
		}
	}

	// 设置点数量
	public void setCount(int count) {
		if (this.count != count) {
			// A negative count is stored as 0; the size changes, so a layout pass is requested,
			// not just a redraw.
			this.count = Math.max(0, count);
			requestLayout();
		}
	}

	// 设置默认点颜色
	public void setDColor(int color) {
		// These setters take a colour value rather than a resource id.
		if (normalColor != color) {
			normalColor = color;
			// dispatchDraw sets the paint colour again for each dot, so invalidating is enough for
			// the new colour to show.
			invalidate();
		}
	}

	// 设置聚焦点颜色
	public void setFocusColor(int color) {
		if (focusColor != color) {
			focusColor = color;
			invalidate();
		}
	}

	// 设置聚焦点下标
	public void setFocusIndex(int focusIndex) {
		if (this.focusIndex != focusIndex) {
			this.focusIndex = focusIndex;
			invalidate();
		}
	}
}
