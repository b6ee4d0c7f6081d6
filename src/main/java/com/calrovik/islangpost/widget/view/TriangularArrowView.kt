/*
 * Fills a right-pointing triangle in a resource colour: its left edge spans the full height and
 * its tip touches the middle of the right edge, so the view's size alone sets the arrow's shape.
 */
package com.calrovik.islangpost.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.calrovik.islangpost.R

class TriangularArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var path = Path()

    init {
        paint.color = resources.getColor(R.color.color3)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width * 1f
        val h = height * 1f
        // Nothing is drawn until layout gives the view a size.
        if (w == 0f || h == 0f) return

        // The same path is cleared and rebuilt on every draw.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(0f, h)
        path.lineTo(w, h / 2)
        path.close()
        canvas.drawPath(path, paint)
    }
}
