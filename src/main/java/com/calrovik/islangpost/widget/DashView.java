/*
 * Draws a row or column of evenly spaced dashes, styled by XML attributes that the constructor
 * reads once. onMeasure stores the size minus padding in availableWidth and availableHeight and
 * makes the view one stroke thick across the line. onDraw then chooses the horizontal or vertical
 * pass, and each pass moves the canvas forward by one dash plus one gap until the stored length is
 * covered. The draw passes depend on onMeasure having run first: before that, the available sizes
 * are zero and only the first dash is drawn.
 */
package com.calrovik.islangpost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calrovik.islangpost.R;
import resources.AppResources;

/**
 * 虚线
 */
public class DashView extends View {

	/**
	 * Used in pixels as the default for both dashGap and dashLength when those attributes are
	 * absent.
	 */
	private final int defaultWidth = 100;
	private final int defaultHeight = 100;
	private final int defaultStrokeWidth = 10;
	private final int defaultColor = 0xff9e9e9e;
	private final int orientationHorizontal = 0;
	private final int orientationVertical = 1;
	private final int defaultOrientation = orientationHorizontal;

	/**
	 * Both draw passes share this paint; the constructor fixes its colour and stroke width.
	 */
	private Paint paint;
	private float dashLength; // 虚线长度
	private float dashGap; // 虚线间隔
	private float strokeWidth; // 线条宽度
	private int color; // 颜色
	private int orientation; // 朝向

	private int availableWidth;
	private int availableHeight;

	public DashView(Context context) {
		this(context, null);
	}

	public DashView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// 获取自定义属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.DashView);
		dashGap = typedArray.getDimension(R.styleable.DashView_dashGap, defaultWidth);
		strokeWidth = typedArray.getDimension(R.styleable.DashView_dashLineWidth, defaultStrokeWidth);
		dashLength = typedArray.getDimension(R.styleable.DashView_dashWidth, defaultWidth);
		color = typedArray.getColor(R.styleable.DashView_dashLineColor, defaultColor);
		orientation = typedArray.getInteger(R.styleable.DashView_dashDirection, defaultOrientation);

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		// Every value has been read into fields by now, so the TypedArray is not touched after
		// recycling.
		typedArray.recycle();
	}

	public void drawHorizontalDashes(Canvas canvas) {
		canvas.save();
		// One dash is a segment from the origin to dashLength along x; the loop moves the canvas
		// instead of rebuilding these points.
		float[] pts = new float[] { 0, 0, dashLength, 0 };

		// The stroke is centred on the line, so shifting down by half of it keeps the whole stroke
		// inside a view that is only strokeWidth tall.
		canvas.translate(0, strokeWidth / 2);
		// Example: dashLength 10, dashGap 5 and availableWidth 40 give dashes starting at 0, 15
		// and 30; the next start, 45, is past 40 and ends the loop. A dash that starts in range is
		// drawn at full length even if it runs past the width.
		for (float traveledX = 0; traveledX <= availableWidth; traveledX += dashLength + dashGap) {
			canvas.drawLines(pts, paint);
			canvas.translate(dashLength + dashGap, 0);
		}
		// Undoes every translate from the loop, so later drawing starts from the original origin.
		canvas.restore();
	}

	public void drawVerticalDashes(Canvas canvas) {
		canvas.save();
		float[] pts = new float[] { 0, 0, 0, dashLength };

		canvas.translate(strokeWidth / 2, 0);
		for (float traveledY = 0; traveledY <= availableHeight; traveledY += dashLength + dashGap) {
			canvas.drawLines(pts, paint);
			canvas.translate(0, dashLength + dashGap);
		}
		canvas.restore();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Any orientation other than orientationVertical draws horizontal dashes.
		super.onDraw(canvas);
		// 根据设定的方向绘制虚线
		if (orientation == orientationVertical) {
			drawVerticalDashes(canvas);
		} else {
			drawHorizontalDashes(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec size minus padding becomes the run length that the draw passes cover.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		availableWidth = widthSize;
		availableHeight = heightSize;

		// The size across the line is strokeWidth truncated to an int, so 4.5px becomes 4.
		if (orientation == orientationHorizontal) {
			setMeasuredDimension(availableWidth, (int) strokeWidth);
		} else {
			setMeasuredDimension((int) strokeWidth, availableHeight);
		}
	}
}
