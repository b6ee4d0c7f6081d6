/*
 * A ScrollView that gives up touch interception for the rest of a gesture once a move is more
 * horizontal than vertical, leaving horizontal drags to its children. ACTION_DOWN records the
 * start point and clears the intercepting flag. The flag is also cleared on UP and CANCEL. Here
 * the flag being true means interception has been abandoned, not that it is active.
 */
package com.calrovik.islangpost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ClashScrollView extends ScrollView {

    private final int touchSlop;
    private int startX;
    private int startY;
    private boolean intercepting;

    public ClashScrollView(Context context) {
        this(context, null);
    }

    public ClashScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After the flag is set, every later event except a new DOWN returns false without
        // reaching super.
        if (intercepting && ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int currentX = (int) ev.getX();
                final int currentY = (int) ev.getY();

                final int diffY = currentY - startY;
                final int diffX = currentX - startX;

                // 横向滑动时不再拦截，交给子 View 处理
                if (Math.abs(diffY) < Math.abs(diffX)) {
                    intercepting = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        // On the move that sets the flag, super still runs and may intercept. The flag takes
        // effect from the next event.
        return super.onInterceptTouchEvent(ev);
    }
}
