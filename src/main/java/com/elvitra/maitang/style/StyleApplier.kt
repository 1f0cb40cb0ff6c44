/*
 * Keeps one optional StyleBean and maps its font sizes and colors onto views. Callers store the
 * style with setStyle, then call the apply methods. Each apply method reads one field through safe
 * calls and hands it to a StyleViews extension, which leaves the view unchanged when the value is
 * missing or unusable. The get…ColorInt methods parse style colors into ints and fall back to app
 * color resources.
 */
package com.elvitra.maitang.style

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvara.community.R
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.LogUtils
import com.elvitra.maitang.data.bean.StyleBean

object StyleApplier {
    /**
     * Shared by every caller. It is null until setStyle runs, or after setStyle(null), and then
     * every apply call passes null and changes nothing.
     */
    private var style: StyleBean? = null
    fun setStyle(styleBean: StyleBean?) {
        style = styleBean
    }

    fun applyPrimaryTitleSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.primaryTitleFontSize)
    }

    fun applySmallTitleSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.smallTitleFontSize)
    }

    fun applySmallTitleSize(editText: EditText) {
        applyTextSize(editText, style?.fontSize?.smallTitleFontSize)
    }

    fun applyMiniTitleSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.miniTitleFontSize)
    }

    fun applyMiniTitleSize(editText: EditText) {
        applyTextSize(editText, style?.fontSize?.miniTitleFontSize)
    }

    fun applySubContentSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.subContentFontSize)
    }

    fun applyNavSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.navFontSize)
    }

    fun applySmallButtonSize(textView: TextView) {
        applyTextSize(textView, style?.fontSize?.smallBtnFontSize)
    }

    fun applyPrimaryColor(view: View) {
        applyBackgroundColor(view, style?.color?.primaryColor)
    }

    /**
     * Uses the primary border color as the fill of a GradientDrawable background; other
     * backgrounds stay as they are.
     */
    fun applyPrimaryBorderColor(view: View) {
        applyBorderBackground(view, style?.borderColor?.primaryBorderColor)
    }

    fun applyPrimaryTextColor(textView: TextView) {
        applyTextColor(textView, style?.color?.primaryColor)
    }

    /**
     * Sets the stroke of the view's GradientDrawable background to the primary border color; the
     * text color itself is not changed.
     */
    fun applyBorderTextColor(textView: TextView) {
        applyBorder(textView, style?.borderColor?.primaryBorderColor)
    }

    private fun applyTextSize(textView: TextView, size: Float?) {
        textView.setSize4Style(size)
    }

    private fun applyTextSize(editText: EditText, size: Float?) {
        editText.setSize4Style(size)
    }

    private fun applyTextColor(textView: TextView, color: String?) {
        textView.setTextColor4Style(color)
    }

    private fun applyBackgroundColor(view: View, color: String?) {
        view.setBackground4Style(color)
    }

    private fun applyBorder(view: View, color: String?) {
        view.setBorder4Style(color)
    }

    private fun applyBorderBackground(view: View, color: String?) {
        view.setBorderBackground4Style(color)
    }

    fun getPrimaryColorInt(): Int {
        return parseColorOrDefault(style?.color?.primaryColor, resolveColor(R.color.color_18c47d))
    }

    fun getDefaultColorInt(): Int {
        return parseColorOrDefault(style?.color?.defaultColor, resolveColor(R.color.c_333333))
    }

    /**
     * Resolves the color through the context held by LibraryConfig's instance, so it can be called
     * without a view or activity at hand.
     */
    fun resolveColor(colorRes: Int): Int {
        return ContextCompat.getColor(LibraryConfig.getInstance().context, colorRes)
    }

    // Falls back to the given color when the style color is missing or malformed
    fun parseColorOrDefault(color: String?, defaultColorId: Int): Int {
        try {
            // A null or malformed string makes parseColor throw, while a valid string such as
            // "#FF0000" returns 0xFFFF0000.
            return Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("lal->获取颜色失败")
        }
        // The fallback is already a color int, because both callers pass resolveColor's result, so
        // it is returned unchanged.
        return defaultColorId
    }
}
