/*
 * Caps the measured height of a FrameLayout at maxHeight, which comes from an optional XML
 * maxHeight and a fraction of the screen height. The constructor reads the attributes before
 * computing the cap, so applyMaxHeight sees the XML values. onMeasure rewrites the height spec
 * against that cap before the normal FrameLayout measuring runs. When the limit is switched off,
 * the specs pass through unchanged.
 */
package com.calrovik.islangpost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calrovik.islangpost.R;
import resources.AppResources;

/**
 * 可设置最大高度的FrameLayout
 */
public class MaxHeightFrameLayout extends FrameLayout {

	private static final float DEFAULT_MAX_HEIGHT_RATIO = 0.6f;
	/**
	 * Zero means no explicit height, which leaves only the screen-ratio cap.
	 */
	private static final float DEFAULT_MAX_HEIGHT = 0;

	private float maxHeightRatio = DEFAULT_MAX_HEIGHT_RATIO;
	private float maxHeight = DEFAULT_MAX_HEIGHT;
	private boolean limitEnabled = true;
	private float requestedMaxHeight = DEFAULT_MAX_HEIGHT;

	public MaxHeightFrameLayout(Context context) {
		this(context, null);
	}

	public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		applyMaxHeight();
	}

	private int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private void applyMaxHeight() {
		// Example with a 2000px screen and ratio 0.6: the ratio cap is 1200, so a requested 800
		// gives 800, a requested 1500 gives 1200, and 0 gives 1200.
		if (requestedMaxHeight <= 0) {
			// 等于0或者小于0的时候，maxHeight直接使用屏幕高度*比例
			maxHeight = maxHeightRatio * getScreenHeight(getContext());
		} else {
			// 否则比较两者大小，maxHeight取最小值
			maxHeight = Math.min(requestedMaxHeight, maxHeightRatio * getScreenHeight(getContext()));
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.MaxHeightFrameLayout);
		final int n = a.getIndexCount();
		// Only attributes actually present are visited, so unset ones keep their field defaults.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.MaxHeightFrameLayout_maxHeightRatio) {
				maxHeightRatio = a.getFloat(attr, DEFAULT_MAX_HEIGHT_RATIO);
			} else if (attr == R.styleable.MaxHeightFrameLayout_maxHeight) {
				requestedMaxHeight = a.getDimension(attr, DEFAULT_MAX_HEIGHT);
			}
		}
		a.recycle();
	}

	public void setMaxHeightEnabled(boolean enabled) {
		if (limitEnabled != enabled) {
			limitEnabled = enabled;
			requestLayout();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!limitEnabled) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// Examples with maxHeight 1200: EXACTLY 1500 becomes EXACTLY 1200, AT_MOST 1500 becomes
		// AT_MOST 1200, and UNSPECIFIED becomes AT_MOST 1200; sizes already below the cap stay as
		// they are.
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			// In every measure mode the size is clamped to maxHeight; an unspecified mode
			// becomes AT_MOST.
			heightSize = heightSize > maxHeight ? (int) maxHeight : heightSize;
		}

		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSize = (int) maxHeight;
			heightMode = MeasureSpec.AT_MOST;
		}

		if (heightMode == MeasureSpec.AT_MOST) {
			heightSize = heightSize > maxHeight ? (int) maxHeight : heightSize;
		}

		// The mode is kept except in the UNSPECIFIED case, so an EXACTLY parent still gets an
		// exact, but smaller, height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Sets the cap directly, without the screen-ratio minimum, and it applies at the next measure
	 * pass; a later setMaxHeightRatio recomputes maxHeight from this value and the ratio.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		this.requestedMaxHeight = maxHeight;
	}

	public void setMaxHeightRatio(float maxHeightRatio) {
		if (this.maxHeightRatio != maxHeightRatio) {
			this.maxHeightRatio = maxHeightRatio;
			// The cap is recomputed before the layout request, so the new measure pass uses it.
			applyMaxHeight();
			requestLayout();
		}
	}
}
