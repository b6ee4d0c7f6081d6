/*
 * Draws the indicator as a plain rectangle filling rect with paint.
 */
package app.indicator

import android.graphics.Canvas

class RectIndicator(indicatorOptions: IndicatorOptions) : Indicator(indicatorOptions) {

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(rect, paint)
    }

}
