/*
 * A custom view that draws a 270-degree arc and moves its start angle forward on every frame, so
 * the arc appears to spin. The paint is set up once at construction, and setBarColor can replace
 * its color later. Each onDraw paints the arc and then asks for the next frame while the view is
 * shown.
 */
package com.calrovik.islangpost.widget.materialishprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.calrovik.islangpost.R

/**
 * 转圈的加载进度：一段圆弧持续旋转
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.color12)
    }
    private val arcRect = RectF()
    private var startAngle = 0f

    fun setBarColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centered on the arc's path, so the rect is pulled in by half the stroke
        // width. This keeps the outer edge inside the padded area instead of clipped.
        val inset = paint.strokeWidth / 2
        arcRect.set(
            paddingLeft + inset, paddingTop + inset,
            width - paddingRight - inset, height - paddingBottom - inset
        )
        canvas.drawArc(arcRect, startAngle, 270f, false, paint)
        // 每帧转 6 度，只在显示时继续
        startAngle = (startAngle + 6f) % 360f
        // At 6 degrees per frame, a full turn takes 60 frames. Once the view is not shown, no next
        // frame is posted, and the spin stops until something draws the view again.
        if (isShown) {
            postInvalidateOnAnimation()
        }
    }
}
