// Stand-in for com.noober.menu.FloatMenu (a library the build cannot fetch).
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pop-up menu: a vertical list of text items shown at a point of the screen. Choosing an
 * item dismisses the menu and tells the listener the item's position.
 */
public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final LinearLayout list;
    private final List<String> titles = new ArrayList<>();
    private OnItemClickListener listener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        list.setBackground(bg);
        list.setPadding(0, dp(4), 0, dp(4));
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setElevation(dp(6));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Sets the items to the given texts, each row itemWidth pixels wide. */
    public void items(int itemWidth, String... items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                texts.add(item);
            }
        }
        rebuild(itemWidth, texts);
    }

    /** Sets the items to the titles of the given menu items, each row itemWidth pixels wide. */
    public <T extends MenuItem> void items(List<T> items, int itemWidth) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item == null ? "" : item.getTitle());
            }
        }
        rebuild(itemWidth, texts);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu with its corner at the point (screen coordinates), kept inside the screen. */
    public void show(Point point) {
        if (activity.isFinishing() || titles.isEmpty()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        list.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int w = list.getMeasuredWidth();
        int h = list.getMeasuredHeight();
        int x = point != null ? point.x : (dm.widthPixels - w) / 2;
        int y = point != null ? point.y : (dm.heightPixels - h) / 2;
        if (x + w > dm.widthPixels) {
            x = Math.max(0, x - w);
        }
        if (y + h > dm.heightPixels) {
            y = Math.max(0, y - h);
        }
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }

    private void rebuild(int itemWidth, List<String> texts) {
        titles.clear();
        titles.addAll(texts);
        list.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(titles.get(i));
            row.setTextColor(0xFF333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            row.setClickable(true);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(v, position);
                }
            });
            int rowWidth = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            list.addView(row, new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }
}
