/*
 * ConstraintLayout that draws optional edge lines over its children by delegating all line state
 * and drawing to an InsideLineHelper bound to this view. Lines come either from XML attributes
 * read in the constructor or from the InsideLineProvider setters at runtime.
 */
package com.solvonex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation.Nullable;

public class InsideLineConstraintLayout extends ConstraintLayout implements InsideLineProvider {
    /**
     * Field initialisers run before any constructor body, so the helper already exists when
     * loadAttributes is called below.
     */
    private final InsideLineHelper lineHelper = InsideLineHelper.attach(this);

    public InsideLineConstraintLayout(Context context) {
        this(context, null);
    }

    public InsideLineConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with defStyleAttr 0, so attributes are read once.
     */
    public InsideLineConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineHelper.loadAttributes(attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super places the lines on top of the child views.
        super.dispatchDraw(canvas);
        lineHelper.drawLines(canvas);
    }

    @Override
    public void hideLines(int flags) {
        lineHelper.hideLines(flags);
    }

    @Override
    public void setLine(int flags, float lineSize, int lineColor) {
        // Start and end of 0 make the line span its whole edge.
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
