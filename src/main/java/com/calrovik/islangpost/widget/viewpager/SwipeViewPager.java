/*
 * ViewPager whose paging can be switched off and which gives up a gesture once it proves vertical.
 * Paging starts disabled, since the field defaults to false, until setPagingEnabled(true); while
 * it is off, touch and key events are refused. onInterceptTouchEvent sets swipeAllowed for each
 * gesture, and onScrollOffset can clear it. Once it is cleared, both interception and page
 * scrolling stop until the next ACTION_DOWN resets it.
 */
package com.calrovik.islangpost.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import annotation.NonNull;
import annotation.Nullable;

public class SwipeViewPager extends ViewPager {
    /**
     * System touch slop in pixels, scaled for screen density; movement smaller than this does not
     * count toward any direction.
     */
    private final int touchSlop;
    private boolean pagingEnabled;
    private boolean swipeAllowed;
    private float startY, startX;

    public SwipeViewPager(@NonNull Context context) {
        this(context, null);
    }

    public SwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Lets a caller cancel swiping for the current gesture by reporting an offset larger than
     * touchSlop, in either sign; this is ignored while paging is off.
     */
    public void onScrollOffset(int positionOffset) {
        if (!pagingEnabled) {
            return;
        }
        if (Math.abs(positionOffset) > touchSlop) {
            swipeAllowed = false;
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return pagingEnabled && super.executeKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) return false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                // Every new gesture starts swipeable, whatever the previous one decided.
                swipeAllowed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeAllowed) {
                    float diffY = Math.abs(ev.getY() - startY);
                    float diffX = Math.abs(ev.getX() - startX);
                    // With touchSlop 16, dx=5 and dy=20 clears the flag, while dx=20 and dy=5
                    // keeps it; nothing changes until one axis passes the slop.
                    if ((diffY > touchSlop || diffX > touchSlop) && diffX < diffY) {
                        swipeAllowed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                swipeAllowed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                swipeAllowed = true;
                break;
        }
        if (swipeAllowed) {
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) return false;
        // Once the gesture has been marked vertical, returning false here stops the pager from
        // moving pages for the rest of that gesture.
        if (swipeAllowed) {
            return pagingEnabled && super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
