/*
 * Wraps a ConstraintLayout so an InsideLineHelper, bound to it at construction and given the XML
 * attributes, can paint lines over its content. dispatchDraw calls the helper after the children
 * are drawn, so the lines sit on top of them. Every public method only forwards to the helper:
 * setLineColor hides lines, setLineStyle shows them, setLineGravity removes them, and setLine and
 * setLineWithOffset set width, colour and side offsets for a direction.
 */
package com.calrovik.islangpost.widget.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.solvonex.widget.InsideLineHelper

class InsideLineConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val lineHelper: InsideLineHelper = InsideLineHelper.attach(this)

    init {
        lineHelper.loadAttributes(attrs)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        lineHelper.drawLines(canvas)
    }

    /**
     * 通过这个方法可以设置横线样式隐藏
     * @param direction 要隐藏的横线方向
     */
    fun setLineColor(direction: Int) {
        lineHelper.hideLines(direction)
    }

    /**
     * 设置横线的粗细,颜色
     * @param width 横线的粗细
     * @param color 横线的颜色
     */
    fun setLine(direction: Int, width: Float, color: Int) {
        // Zero left and right offsets.
        setLineWithOffset(direction, width, color, 0f, 0f)
    }

    /**
     * 设置横线的粗细,颜色,偏移量
     * @param direction 要设置的横线方向
     * @param width 横线的粗细
     * @param color 横线的颜色
     */
    fun setLineWithOffset(
        direction: Int,
        width: Float,
        color: Int,
        offsetLeft: Float,
        offsetRight: Float
    ) {
        lineHelper.setLine(direction, width, color, offsetLeft, offsetRight)
    }

    /**
     * 通过这个方法可以设置横线样式可见
     * @param direction 要显示的横线方向
     */
    fun setLineStyle(direction: Int) {
        lineHelper.showLines(direction)
    }

    /**
     * 通过这个方法可以移除横线
     * @param direction 要移除的横线方向
     */
    fun setLineGravity(direction: Int) {
        lineHelper.removeLines(direction)
    }
}
