/*
 * Frame layout for the text or voice content of a post; its layout is inflated into this frame
 * only when mView is first read.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * 朋友圈文本，音频布局
 */
class ContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    fun setClickAudoListener(listener: AudioClickListener) {}

    interface AudioClickListener

    private val mView: View by lazy {
        View.inflate(context, com.syvara.community.R.layout.view_content_text_or_voice, this)
    }
}
