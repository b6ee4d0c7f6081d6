/*
 * Draws a string list as a single left-to-right row of outlined rounded tags, each sized to its
 * text plus horizontal padding and spanning the view's full height. setTags copies the given list,
 * treating null as empty, and posts a redraw; onDraw then places the tags in order. A tag that
 * would not fit is skipped without advancing, so a later, shorter tag may still appear after it.
 */
package com.calrovik.islangpost.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.util2.DensityUtils

class PourOutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var cornerRadius = DensityUtils.dp2px(context, 4f).toFloat()

    private var tagSpacing = DensityUtils.dp2px(context, 6f).toFloat()

    private var strokeInset = DensityUtils.dp2px(context, 1f).toFloat()

    private var horizontalPadding = DensityUtils.dp2px(context, 4f).toFloat()

    /**
     * Outline width in pixels; rectangles are inset by half of it so the top, bottom and left
     * strokes stay inside the view.
     */
    private val strokeWidth = 3f

    private var textBaselineOffset : Float

    init {
        val color = Color.parseColor("#ff73b2d9")
        strokePaint.apply {
            this.color = color
            style = Paint.Style.STROKE
            setStrokeWidth(this@PourOutView.strokeWidth)
        }
        textPaint.apply {
            this.color = color
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.dp2px(context, 12f).toFloat()
        }
        textBaselineOffset = (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2
    }

    private val tags = ArrayList<String>()

    fun setTags(tags: ArrayList<String>?) {
        this.tags.clear()
        if (tags != null) this.tags.addAll(tags)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (width == 0 || height == 0) return

        if (tags.size == 0) return

        val w = width
        val h = height.toFloat()

        //Draw Tags
        val cy = h / 2f
        var offsetX = 0f
        tags.forEach { tag ->
            val textW = textPaint.measureText(tag)
            val fullW = horizontalPadding * 2 + textW
            // The fit test includes one spacing: with padding 8, spacing 12 and a 60 px text,
            // fullW is 76, so on a 200 px view the first tag needs 88 < 200 and the next starts at
            // offsetX 88.
            if (offsetX + tagSpacing + fullW < w) {
                canvas.drawText(tag, offsetX + fullW / 2, cy - textBaselineOffset, textPaint)
                canvas.drawRoundRect(
                    offsetX + strokeWidth / 2,
                    strokeWidth / 2,
                    offsetX + strokeWidth / 2 + fullW,
                    h - strokeWidth / 2,
                    cornerRadius,
                    cornerRadius, strokePaint
                )
                offsetX += fullW + tagSpacing
            }
        }
    }
}
