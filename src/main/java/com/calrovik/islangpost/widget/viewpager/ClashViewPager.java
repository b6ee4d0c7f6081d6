/*
 * ViewPager that settles touch conflicts with a scrolling parent and reports taps on the current
 * page. Both constructors install one touch listener that tracks each gesture from its down point.
 * While the drag is mostly horizontal it blocks the parent from intercepting, and it releases the
 * parent when the drag turns vertical or ends. On release, movement within clickSlop on both axes
 * counts as a tap, and getCurrentItem() is passed to the registered PageClickListener.
 */
package com.calrovik.islangpost.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ClashViewPager extends ViewPager {
    /**
     * Tap tolerance in pixels: down at (100,200) and up at (103,204) moves 3 and 4, both within 5,
     * so it counts as a tap.
     */
    private final int clickSlop = 5;
    private int downX;
    private int downY;
    private PageClickListener pageClickListener;

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    // Claims the gesture from the start so a scrolling parent cannot take it
                    // before its direction is known.
                    requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY() - downY;
                    int moveX = (int) event.getX() - downX;
                    // A drag of dx=10, dy=3 keeps the parent out; dx=3, dy=10, or an exact tie,
                    // lets the parent intercept so it can scroll vertically.
                    if (Math.abs(moveY) < Math.abs(moveX)) {
                        requestDisallowInterceptTouchEvent(true);
                    } else {
                        requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    if ((Math.abs((int) event.getX() - downX) <= clickSlop) &&
                            (Math.abs((int) event.getY() - downY) <= clickSlop)) {
                        if (pageClickListener != null) {
                            pageClickListener.onPageClick(getCurrentItem());
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so ViewPager's own onTouchEvent still
            // runs and paging keeps working.
            return false;
        }
    };

    public ClashViewPager(Context context) {
        super(context);
        setOnTouchListener(touchListener);
    }

    public ClashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(touchListener);
    }

    /**
     * Passing null turns tap reporting off, because the listener is null-checked before each call.
     */
    public void setIViewListener(PageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public interface PageClickListener {
        void onPageClick(int position);
    }
}
