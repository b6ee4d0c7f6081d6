/*
 * Keeps up to four edge lines for one host view and draws them as filled rectangles inside its
 * bounds. Each side has its own LineStyle, created by setLine or loadAttributes, toggled by
 * hideLines and showLines, and dropped by removeLines. All of these take Side bit flags that can
 * be OR-ed to act on several sides at once. Each mutator invalidates the host only when some value
 * actually changed, and the host calls drawLines from dispatchDraw to paint the visible lines.
 */
package com.solvonex.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import annotation.NonNull;

import com.calrovik.islangpost.R;
import com.solvonex.widget.InsideLineProvider.Side;

/**
 * <p>
 * <li>line 绘制区域不做任何限制,所以高度（或者宽度）要在 line.start 和 line.end 额外计算 </li>
 * </p>
 */
public class InsideLineHelper {
    /**
     * Host view whose width and height bound the lines, and which is invalidated on change.
     */
    private View view;

    /**
     * Per-side styles; null means the side was never set or has been removed, and drawing, hiding
     * and showing skip such a side.
     */
    private LineStyle leftLine;
    private LineStyle topLine;
    private LineStyle rightLine;
    private LineStyle bottomLine;

    private InsideLineHelper(@NonNull View view) {
        this.view = view;
    }

    /**
     * @return helper
     */
    public static InsideLineHelper attach(View view) {
        return new InsideLineHelper(view);
    }

    /**
     * Applies one hidden state to each flagged side that exists. For example, side 9 (LEFT|BOTTOM)
     * touches only the left and bottom lines, and a side already in that state does not trigger a
     * redraw.
     */
    private void updateLines(int side, boolean hidden) {
        boolean invalidate = false;
        if ((side & Side.LEFT) != 0 && leftLine != null && leftLine.setHidden(hidden)) {
            invalidate = true;
        }
        if ((side & Side.TOP) != 0 && topLine != null && topLine.setHidden(hidden)) {
            invalidate = true;
        }
        if ((side & Side.RIGHT) != 0 && rightLine != null && rightLine.setHidden(hidden)) {
            invalidate = true;
        }
        if ((side & Side.BOTTOM) != 0 && bottomLine != null && bottomLine.setHidden(hidden)) {
            invalidate = true;
        }
        if (invalidate) {
            view.invalidate();
        }
    }

    /**
     * 外部调用于 dispatchDraw(Canvas canvas)
     *
     * @param canvas
     */
    public void drawLines(Canvas canvas) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout the size is 0, so nothing is drawn.
        if (width == 0 || height == 0) {
            return;
        }
        int count = canvas.getSaveCount();
        if (leftLine != null && !leftLine.hidden) {
            // The left strip spans x 0..size and y start..height-end; in a 100x50 view with size
            // 2, start 5 and end 5 it is (0,5,2,45). Start and end are not checked against the
            // view size.
            canvas.drawRect(0, leftLine.start, leftLine.size, height - leftLine.end, leftLine.paint);
        }
        if (topLine != null && !topLine.hidden) {
            // The top strip spans x start..width-end and y 0..size.
            canvas.drawRect(topLine.start, 0, width - topLine.end, topLine.size, topLine.paint);
        }
        if (rightLine != null && !rightLine.hidden) {
            // The right strip is anchored to the right edge: x runs from width-size to width.
            canvas.drawRect(width - rightLine.size, rightLine.start, width, height - rightLine.end, rightLine.paint);
        }
        if (bottomLine != null && !bottomLine.hidden) {
            // The bottom strip spans y height-size..height and x start..width-end.
            canvas.drawRect(bottomLine.start, height - bottomLine.size, width - bottomLine.end, height, bottomLine.paint);
        }
        canvas.restoreToCount(count);
    }

    /**
     * 设置线段的特性,起始点和结束点为0.
     *
     * @param flags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    public void setLine(int flags, float lineSize, @ColorInt int lineColor) {
        setLine(flags, lineSize, lineColor, 0, 0);
    }

    /**
     * 设置线段的特性并不改变当前显隐状态(如果未设定则不会进行绘制).<p/>
     * 必须为线段设定内容才能启用;否则视为无效线段.<p/>
     * <p>
     * <p>
     * 注意颜色为默认值(0)时不修改当前值.
     *
     * @param flags     用 | 可同时适用于一个以上的流程, 合并标记:
     *                  {@link Side#LEFT},
     *                  {@link Side#TOP},
     *                  {@link Side#RIGHT},
     *                  {@link Side#BOTTOM}
     * @param lineSize  线段厚度或长度(px)
     * @param lineColor 线段颜色
     * @param lineStart 线段绘制起始点(px)
     * @param lineEnd   线段绘制结束点(px)
     */
    public void setLine(int flags, float lineSize, @ColorInt int lineColor, float lineStart, float lineEnd) {
        // A flagged side without a style gets a fresh LineStyle, which starts visible, so the
        // first setLine shows it; an existing side keeps its hidden state. For example, flags 3
        // (LEFT|TOP) updates both sides with the same values, and a single redraw is requested if
        // either one changed.
        boolean invalidate = false;
        if ((flags & Side.LEFT) != 0) {
            if (leftLine == null) {
                leftLine = new LineStyle();
            }
            if (leftLine.updateStyle(lineSize, lineColor, lineStart, lineEnd)) {
                invalidate = true;
            }
        }
        if ((flags & Side.TOP) != 0) {
            if (topLine == null) {
                topLine = new LineStyle();
            }
            if (topLine.updateStyle(lineSize, lineColor, lineStart, lineEnd)) {
                invalidate = true;
            }
        }
        if ((flags & Side.RIGHT) != 0) {
            if (rightLine == null) {
                rightLine = new LineStyle();
            }
            if (rightLine.updateStyle(lineSize, lineColor, lineStart, lineEnd)) {
                invalidate = true;
            }
        }
        if ((flags & Side.BOTTOM) != 0) {
            if (bottomLine == null) {
                bottomLine = new LineStyle();
            }
            if (bottomLine.updateStyle(lineSize, lineColor, lineStart, lineEnd)) {
                invalidate = true;
            }
        }
        if (invalidate) {
            view.invalidate();
        }
    }

    /**
     * 隐藏线段(未设定不会进行绘制的线段仍不会绘制)
     *
     * @param flags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    public void hideLines(int flags) {
        updateLines(flags, true);
    }

    /**
     * 显示线段(未设定不会进行绘制的线段仍不会绘制)
     *
     * @param flags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    public void showLines(int flags) {
        updateLines(flags, false);
    }

    /**
     * 清空线段
     *
     * @param flags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    public void removeLines(int flags) {
        // Nulling a side discards both its style and its hidden state; a later setLine recreates
        // it visible with a new Paint.
        boolean invalidate = false;
        if ((flags & Side.LEFT) != 0 && leftLine != null) {
            leftLine = null;
            invalidate = true;
        }
        if ((flags & Side.TOP) != 0 && topLine != null) {
            topLine = null;
            invalidate = true;
        }
        if ((flags & Side.RIGHT) != 0 && rightLine != null) {
            rightLine = null;
            invalidate = true;
        }
        if ((flags & Side.BOTTOM) != 0 && bottomLine != null) {
            bottomLine = null;
            invalidate = true;
        }
        if (invalidate) {
            view.invalidate();
        }
    }

    /**
     * 读取attributes中的属性
     *
     * @param attrs xml中的attributions
     */
    public void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // gravity holds the Side flags, and color and size are shared fallbacks for the
            // per-side attributes, while start and end default to 0 for each side. For example,
            // gravity 10 (TOP|BOTTOM) with size 1px and no topSize or bottomSize gives two 1px
            // lines.
            TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.InsideLine);
            int flags = typedArray.getInt(R.styleable.InsideLine_gravity, 0);
            // A missing color reads as 0, which updateStyle treats as "keep current", so the new
            // Paint's default colour is kept.
            int lineColor = typedArray.getColor(R.styleable.InsideLine_color, 0);
            float lineSize = typedArray.getDimension(R.styleable.InsideLine_size, 0);
            if ((flags & Side.LEFT) != 0) {
                setLine(Side.LEFT,
                        typedArray.getDimension(R.styleable.InsideLine_leftSize, lineSize),
                        typedArray.getColor(R.styleable.InsideLine_leftColor, lineColor),
                        typedArray.getDimension(R.styleable.InsideLine_leftStart, 0),
                        typedArray.getDimension(R.styleable.InsideLine_leftEnd, 0)
                );
            }
            if ((flags & Side.TOP) != 0) {
                setLine(Side.TOP,
                        typedArray.getDimension(R.styleable.InsideLine_topSize, lineSize),
                        typedArray.getColor(R.styleable.InsideLine_topColor, lineColor),
                        typedArray.getDimension(R.styleable.InsideLine_topStart, 0),
                        typedArray.getDimension(R.styleable.InsideLine_topEnd, 0)
                );
            }
            if ((flags & Side.RIGHT) != 0) {
                setLine(Side.RIGHT,
                        typedArray.getDimension(R.styleable.InsideLine_rightSize, lineSize),
                        typedArray.getColor(R.styleable.InsideLine_rightColor, lineColor),
                        typedArray.getDimension(R.styleable.InsideLine_rightStart, 0),
                        typedArray.getDimension(R.styleable.InsideLine_rightEnd, 0)
                );
            }
            if ((flags & Side.BOTTOM) != 0) {
                setLine(Side.BOTTOM,
                        typedArray.getDimension(R.styleable.InsideLine_bottomSize, lineSize),
                        typedArray.getColor(R.styleable.InsideLine_bottomColor, lineColor),
                        typedArray.getDimension(R.styleable.InsideLine_bottomStart, 0),
                        typedArray.getDimension(R.styleable.InsideLine_bottomEnd, 0)
                );
            }
            // Recycled only after all four sides have been read; the array must not be used after
            // this.
            typedArray.recycle();
        }
    }

    public static class LineStyle {
        /**
         * Anti-aliased paint; updateStyle changes only its colour.
         */
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * 线条的长度或厚度.
         */
        public float size;
        /**
         * 线条距离view的开始或顶部位置
         */
        public float start;
        /**
         * 线条距离view的结束或底部位置
         */
        public float end;

        public boolean hidden;

        /**
         * Returns true only when the state actually flips, which lets callers skip redraws that
         * are not needed.
         */
        public boolean setHidden(boolean hidden) {
            if (this.hidden != hidden) {
                this.hidden = hidden;
                return true;
            }
            return false;
        }

        /**
         * 更新style
         *
         * @param lineSize  线条的长度或厚度
         * @param lineColor 颜色
         * @param lineStart 距离
         * @param lineEnd
         * @return 是否更新成功
         */
        public boolean updateStyle(float lineSize, @ColorInt int lineColor, float lineStart, float lineEnd) {
            boolean change = false;
            // Because colour 0 means "unchanged", a fully transparent colour cannot be set through
            // this method.
            if (lineColor != 0 && paint.getColor() != lineColor) {
                paint.setColor(lineColor);
                change = true;
            }
            if (this.size != lineSize) {
                this.size = lineSize;
                change = true;
            }
            if (this.start != lineStart) {
                this.start = lineStart;
                change = true;
            }
            if (this.end != lineEnd) {
                this.end = lineEnd;
                change = true;
            }
            // True if any of the four values differed; the float fields are compared exactly.
            return change;
        }
    }
}
