/*
 * A SwipeRefreshLayout subclass that adds no behavior of its own: both constructors defer to
 * SwipeRefreshLayout, and the one-argument form passes null attributes.
 */
package com.calrovik.islangpost.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout used around horizontally paging content.
 */
public class ClashSwipeRefreshLayout extends SwipeRefreshLayout {

    public ClashSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ClashSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
