/*
 * IndicatorOptions is an empty class. Indicator keeps one reusable rect and one anti-aliased
 * paint, and both onDraw variants do nothing until a subclass overrides them.
 */
package app.indicator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * 指示器的设置。
 */
class IndicatorOptions

/**
 * 指示器：子类在 rect 内用 paint 画出自己的形状。
 */
open class Indicator(indicatorOptions: IndicatorOptions) {

    val rect = RectF()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    open fun onDraw(canvas: Canvas) {}

    /** rx、ry 为圆角半径 */
    open fun onDraw(canvas: Canvas, rx: Float, ry: Float) {}
}
