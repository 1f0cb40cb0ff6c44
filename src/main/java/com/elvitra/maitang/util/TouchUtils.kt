/*
 * Tells whether a touch's raw screen coordinates fall inside the view's rectangle on screen.
 */
package com.elvitra.maitang.util

import android.view.MotionEvent
import android.view.View

object TouchUtils {

    /**
     * 触点是否落在 view 的屏幕区域内
     */
    fun isTouchInView(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Both edges count as inside, so a touch exactly at left plus width still matches.
        return event.rawX >= location[0] && event.rawX <= location[0] + view.width &&
            event.rawY >= location[1] && event.rawY <= location[1] + view.height
    }
}
