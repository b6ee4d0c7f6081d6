/*
 * Renders one page of a letter as ruled rows and works out how a whole letter splits into such
 * pages. buildPages turns the salutation, the paragraphs, the sender and the date into a flat list
 * of rows, breaking paragraphs at the measured text width. It then chunks that list by how many
 * rows fit on a page, and each chunk is meant for setData. Both paths take paint, line height and
 * padding from the same companion helpers, so a page built for a given size fills exactly the
 * lines onDraw rules at that size.
 */
package com.calrovik.islangpost.widget.view.letter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.letterpreview.PreviewLetter

/**
 * 一页信纸：按行画出称谓、正文、署名和日期，每行下面一条横线。
 * 分页由 [buildPages] 按同样的字号、行高和边距算出。
 */
class LetterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private val textPaint = createTextPaint(context)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33000000")
        strokeWidth = 1f
    }
    private val lineHeight = lineHeight(context)
    private val padding = padding(context)
    /**
     * Holds this page's rows only; setData copies the elements in, so later changes to the
     * caller's list do not show here.
     */
    private val rows = ArrayList<PreviewLetter>()

    fun setData(list: ArrayList<PreviewLetter>?) {
        rows.clear()
        // A null list leaves the page blank but still ruled.
        if (list != null) rows.addAll(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: with a 64px line and text whose descent minus ascent is 44px, the gap is (64 -
        // 44) / 2 = 10, so the baseline is bottom - 10 - descent.
        val fm = textPaint.fontMetrics
        val right = width - padding
        // Same formula as rowsPerPage in buildPages. At density 2, lineHeight is 64px and padding
        // is 40px, so a 1000px-tall view gets (1000 - 80) / 64 = 14.375, truncated to 14 lines.
        val count = ((height - padding * 2) / lineHeight).toInt()
        for (i in 0 until count) {
            val bottom = padding + lineHeight * (i + 1)
            canvas.drawLine(padding, bottom, right, bottom, linePaint)
            // Every line is ruled, but only the first rows.size lines get text and the rest stay
            // empty.
            val row = rows.getOrNull(i) ?: continue
            // 文字在行内垂直居中
            val baseline = bottom - (lineHeight - (fm.descent - fm.ascent)) / 2 - fm.descent
            // Sender name and date are right-aligned against the right padding, while salutation
            // and content start at the left padding.
            val x = if (row.type == PreviewLetter.TYPE_NAME || row.type == PreviewLetter.TYPE_DATE) {
                right - textPaint.measureText(row.text)
            } else {
                padding
            }
            canvas.drawText(row.text, x, baseline, textPaint)
        }
    }

    companion object {
        /** 段首缩进两个字 */
        private const val INDENT = "\u3000\u3000"

        private fun createTextPaint(context: Context): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#333333")
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
        }

        private fun lineHeight(context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics)

        private fun padding(context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)

        /**
         * 把一封信按 width x height 的页面分页，每页是若干行
         */
        fun buildPages(
            context: Context,
            content: String,
            salutation: String,
            senderName: String,
            publishDate: String,
            width: Int,
            height: Int
        ): ArrayList<ArrayList<PreviewLetter>> {
            val paint = createTextPaint(context)
            val padding = padding(context)
            val maxWidth = width - padding * 2
            // At least one row per page, so chunked never gets 0, which would throw, even when the
            // height is smaller than the padding.
            val rowsPerPage = maxOf(1, ((height - padding * 2) / lineHeight(context)).toInt())

            val rows = ArrayList<PreviewLetter>()
            rows.add(PreviewLetter(PreviewLetter.TYPE_SALUTATION, salutation))
            // Each line of content is its own paragraph and gets the indent. An empty line still
            // yields one row holding only the indent.
            for (paragraph in content.split("\n")) {
                val text = INDENT + paragraph.trim()
                var start = 0
                // breakText counts how many characters from start fit in maxWidth. With 640px
                // available and glyphs measuring 32px each, 20 fit per row, so a 45-character text
                // becomes rows of 20, 20 and 5.
                while (start < text.length) {
                    // 至少放一个字，避免页面太窄时停在原地
                    val count = maxOf(1, paint.breakText(text, start, text.length, true, maxWidth, null))
                    rows.add(PreviewLetter(PreviewLetter.TYPE_CONTENT, text.substring(start, start + count)))
                    start += count
                }
            }
            rows.add(PreviewLetter(PreviewLetter.TYPE_NAME, senderName))
            rows.add(PreviewLetter(PreviewLetter.TYPE_DATE, publishDate))

            val pages = ArrayList<ArrayList<PreviewLetter>>()
            // Example: 30 rows at 14 per page give pages of 14, 14 and 2 rows. The sender and date
            // always land at the end of the last page.
            rows.chunked(rowsPerPage).forEach { pages.add(ArrayList(it)) }
            return pages
        }

        /**
         * Returns exactly what buildPages returns for the same arguments.
         */
        fun obtainAllLetterPage(
            context: Context, content: String, salutation: String, senderName: String, publishDate: String,
            width: Int, height: Int
        ) = buildPages(context, content, salutation, senderName, publishDate, width, height)

        /**
         * Also returns exactly what buildPages returns for the same arguments.
         */
        fun layoutLetter(
            context: Context, content: String, salutation: String, senderName: String, publishDate: String,
            width: Int, height: Int
        ) = buildPages(context, content, salutation, senderName, publishDate, width, height)
    }
}
