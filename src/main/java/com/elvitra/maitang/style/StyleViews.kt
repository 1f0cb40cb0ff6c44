/*
 * Extension functions that apply optional style values to views and leave the view unchanged when
 * a value is absent or unusable. Color strings go through Color.parseColor, and parse failures are
 * only logged. Border and fill changes reach only GradientDrawable backgrounds.
 */
package com.elvitra.maitang.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.util.NullSafeDefaults.orZeroFloat

fun TextView.setSize4Style(textSize: Float?) {
    val size = textSize.orZeroFloat()
    // Zero or negative sizes keep the current size, while a positive value such as 14f is set in
    // sp through the textSize property.
    if (size <= 0) {
        return
    }
    this.textSize = size
}

fun EditText.setSize4Style(textSize: Float?) {
    val size = textSize.orZeroFloat()
    if (size <= 0) {
        return
    }
    this.textSize = size
}

fun TextView.setTextColor4Style(color: String?) {
    // Null and empty strings both return here, before any parsing.
    if (TextUtils.isEmpty(color)) {
        return
    }
    try {
        setTextColor(Color.parseColor(color))
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.log("lal->设置字体颜色失败")
    }

}

fun View.setBackground4Style(color: String?) {
    if (TextUtils.isEmpty(color)) {
        return
    }
    try {
        setBackgroundColor(Color.parseColor(color))
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.log("lal->设置背景失败")
    }

}

// Only shape backgrounds get the stroke color
fun View.setBorder4Style(color: String?) {
    if (TextUtils.isEmpty(color)) {
        return
    }
    // mutate() stops the change from reaching other views whose drawables share the same state.
    val drawable = background?.mutate()
    if (drawable is GradientDrawable) {
        try {
            // The stroke width is 1 pixel, since setStroke takes pixels.
            drawable.setStroke(1, Color.parseColor(color))
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("lal->设置字体边框失败")
        }

    }
}

// Only shape backgrounds get the fill color
fun View.setBorderBackground4Style(color: String?) {
    if (TextUtils.isEmpty(color)) {
        return
    }
    val drawable = background?.mutate()
    if (drawable is GradientDrawable) {
        try {
            drawable.setColor(Color.parseColor(color))
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("lal->设置背景失败")
        }

    }
}
