package com.elvitra.app.upgrade.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.elvitra.app.upgrade.R

/**
 * Horizontal bar of the download progress (0..100) with the percentage drawn where the reached
 * part ends.
 */
class NumberProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var current = 0
    private val barHeight = 2 * resources.displayMetrics.density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.color_18c47d) }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.color_ccc) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_18c47d)
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setProgress(progress: Int) {
        current = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$current%"
        val textWidth = textPaint.measureText(text)
        val centerY = height / 2f
        val reachedEnd = (width - textWidth) * current / 100f
        canvas.drawRect(0f, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        canvas.drawRect(reachedEnd + textWidth, centerY - barHeight / 2, width.toFloat(), centerY + barHeight / 2, unreachedPaint)
    }
}
