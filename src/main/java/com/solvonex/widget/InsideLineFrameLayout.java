/*
 * FrameLayout that paints optional edge lines above its children, forwarding every
 * InsideLineProvider call to its own InsideLineHelper. XML attributes are applied once in the
 * constructor, and later changes go through the setters, which redraw only when a value changes.
 */
package com.solvonex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import annotation.Nullable;

public class InsideLineFrameLayout extends FrameLayout implements InsideLineProvider {
    /**
     * Created during field initialisation, before the constructor body that loads attributes into
     * it.
     */
    private final InsideLineHelper lineHelper = InsideLineHelper.attach(this);

    public InsideLineFrameLayout(Context context) {
        this(context, null);
    }

    public InsideLineFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with defStyleAttr 0.
     */
    public InsideLineFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineHelper.loadAttributes(attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they are not covered by them.
        super.dispatchDraw(canvas);
        lineHelper.drawLines(canvas);
    }

    @Override
    public void hideLines(int flags) {
        lineHelper.hideLines(flags);
    }

    @Override
    public void setLine(int flags, float lineSize, int lineColor) {
        // Fills in start and end as 0, so the line covers the full edge.
        setLine(flags, lineSize, lineColor, 0, 0);
    }

    @Override
    public void setLine(int flags, float lineSize, int lineColor, float lineStart, float lineEnd) {
        lineHelper.setLine(flags, lineSize, lineColor, lineStart, lineEnd);
    }

    @Override
    public void showLines(int flags) {
        lineHelper.showLines(flags);
    }

    @Override
    public void removeLines(int flags) {
        lineHelper.removeLines(flags);
    }
}
