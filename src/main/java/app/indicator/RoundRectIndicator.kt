/*
 * Draws the indicator as a rounded rectangle using the given corner radii.
 */
package app.indicator

import android.graphics.Canvas

class RoundRectIndicator(indicatorOptions: IndicatorOptions) : Indicator(indicatorOptions) {

    override fun onDraw(canvas: Canvas, rx: Float, ry: Float) {
        canvas.drawRoundRect(rect, rx, ry, paint)
    }

}
