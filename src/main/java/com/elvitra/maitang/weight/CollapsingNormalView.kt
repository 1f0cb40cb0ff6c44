/*
 * Concrete collapsing view with no extra content; it relays each dark-mode change to its own
 * listener field whenever that field holds a listener.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet

class CollapsingNormalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCollapsingView(context, attrs, defStyleAttr) {

    private var listener: DarkModeListener? = null

    override fun onStateChanged(isDark: Boolean) {
        listener?.onStateChanged(isDark)
    }

}
