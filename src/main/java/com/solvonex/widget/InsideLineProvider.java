package com.solvonex.widget;

import androidx.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Implemented by layouts that draw lines along their inner edges; every method takes Side flags
 * that can be OR-ed together.
 */
public interface InsideLineProvider {
    void hideLines(int sideFlags);

    /**
     * 设置线段的特性并不改变当前显隐状态(如果未设定则不会进行绘制).
     * 必须为线段设定内容才能启用;否则视为无效线段.
     * 注意颜色为默认值(0)时不修改当前值.
     *
     * @param sideFlags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    void setLine(int sideFlags, float lineSize, @ColorInt int lineColor);

    /**
     * @param sideFlags 用 | 可同时适用于一个以上的流程
     * @param lineSize  线段厚度或长度(px)
     * @param lineColor 线段颜色
     * @param lineStart 线段绘制起始点(px)
     * @param lineEnd   线段绘制结束点(px)
     * @see {@link Side}
     */
    void setLine(int sideFlags, float lineSize, @ColorInt int lineColor, float lineStart, float lineEnd);

    /**
     * Sides that have no line stay undrawn.
     */
    void showLines(int linesFlags);

    /**
     * @param linesFlags 用 | 可同时适用于一个以上的流程
     * @see {@link Side}
     */
    void removeLines(int linesFlags);

    @Retention(RetentionPolicy.SOURCE)
    @interface Side {
        int LEFT = 1;
        int TOP = 2;
        int RIGHT = 4;
        int BOTTOM = 8;
    }
}
