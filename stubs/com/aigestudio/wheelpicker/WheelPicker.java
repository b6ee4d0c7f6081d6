// Stand-in for com.aigestudio.wheelpicker.WheelPicker (a library the build cannot fetch).
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item at the centre is the selected one; the user drags or
 * flings the wheel and it settles on the nearest item. Items are shown with String.valueOf.
 */
public class WheelPicker extends View {

    /** Told when the wheel settles on an item after the user moved it. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;

    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int itemHeight;
    /** Scroll distance in pixels: item i is centred when offset == i * itemHeight. */
    private int offset;
    private int selected;

    private VelocityTracker velocity;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * This stub hands attrs only to View and reads none of the wheel's own XML attributes, so text
     * size is always 16sp and five items show; the library's WheelPicker reads its styled
     * attributes, such as text size and visible item count, from them.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        itemHeight = Math.round(textSize * 2.4f);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        setClickable(true);
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        int pos = Math.max(0, Math.min(selected, this.data.size() - 1));
        selected = pos;
        offset = pos * itemHeight;
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the wheel to the given item, scrolling there when animated is true. */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (data.isEmpty()) {
            selected = 0;
            offset = 0;
            return;
        }
        int pos = clamp(position);
        scroller.forceFinished(true);
        if (animated && isAttachedToWindow()) {
            scroller.startScroll(0, offset, 0, pos * itemHeight - offset, 250);
            startScrolling();
        } else {
            selected = pos;
            offset = pos * itemHeight;
            invalidate();
        }
    }

    /** The item at the centre of the wheel. */
    public int getCurrentItemPosition() {
        if (data.isEmpty()) {
            return 0;
        }
        if (!dragging && scroller.isFinished()) {
            return clamp(selected);
        }
        return clamp(Math.round(offset / (float) itemHeight));
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int wantW = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int wantH = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, linePaint);
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (offset - (bottom - top) / 2) / itemHeight - 1);
        int last = Math.min(data.size() - 1, (offset + (bottom - top) / 2) / itemHeight + 1);
        int center = Math.round(offset / (float) itemHeight);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance >= 1f) {
                continue;
            }
            int alpha = (int) (255 * (1f - 0.7f * distance));
            textPaint.setColor(i == center ? Color.argb(alpha, 0x33, 0x33, 0x33) : Color.argb(alpha, 0x99, 0x99, 0x99));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), offset - Math.round(y - lastY)));
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    int vy = (int) velocity.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        scroller.fling(0, offset, 0, -vy, 0, 0, 0, maxOffset());
                        // End the fling exactly on an item.
                        int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                        scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                        startScrolling();
                    } else {
                        snap();
                    }
                } else {
                    // A tap on an item above or below the centre moves the wheel to it.
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    if (steps != 0) {
                        int target = clamp(Math.round(offset / (float) itemHeight) + steps);
                        scroller.startScroll(0, offset, 0, target * itemHeight - offset, 250);
                        startScrolling();
                    } else {
                        snap();
                    }
                    performClick();
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snap();
                endDrag();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void endDrag() {
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    private void snap() {
        int target = clamp(Math.round(offset / (float) itemHeight)) * itemHeight;
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
            startScrolling();
        } else {
            settle();
        }
    }

    /** Advances a running scroll one frame; runs from the animation clock, not from drawing. */
    private final Runnable stepScroll = new Runnable() {
        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            scroller.computeScrollOffset();
            offset = Math.max(0, Math.min(maxOffset(), scroller.getCurrY()));
            invalidate();
            if (scroller.isFinished()) {
                snap();
            } else {
                postOnAnimation(this);
            }
        }
    };

    private void startScrolling() {
        removeCallbacks(stepScroll);
        postOnAnimation(stepScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepScroll);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            offset = Math.max(0, Math.min(maxOffset(), scroller.getCurrY()));
            settle();
        }
        super.onDetachedFromWindow();
    }

    private void settle() {
        int pos = clamp(Math.round(offset / (float) itemHeight));
        offset = pos * itemHeight;
        boolean changed = pos != selected;
        selected = pos;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(pos), pos);
        }
    }
}
