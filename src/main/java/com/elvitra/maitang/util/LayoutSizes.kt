/*
 * Lazily computes and caches pixel sizes derived from the screen width, shared through one lazily
 * created instance. Each size treats 0 as "not yet computed", so the first read calculates and
 * stores it.
 */
package com.elvitra.maitang.util

import android.content.Context
import com.syvara.community.R
import com.syvara.core.config.LibraryConfig
import com.syvara.core.utils.ScreenUtils

class LayoutSizes private constructor() {
    private val mContext: Context by lazy { LibraryConfig.getInstance().appContext }

    var contentWidth = 0
        private set
        get() {
            if (field == 0) {
                field = ScreenUtils.getScreenWidth(mContext) - (mContext.resources.getDimension(R.dimen.dp_20).toInt())
            }
            return field
        }


    var cardWidth = 0
        private set
        get() {
            if (field == 0) {
                field = contentWidth
            }
            return field
        }

    var gridItemWidth = 0
        private set
        get() {
            if (field == 0) {
                // One third of what is left after subtracting dp_30. For example, contentWidth
                // 1060 with dp_30 of 90 px gives 970 / 3 = 323.33, truncated to 323.
                field = ((contentWidth - LibraryConfig.getInstance().appContext.resources.getDimension(R.dimen.dp_30)) / 3).toInt()
            }

            return field
        }

    // 按卡片宽度 265:186 的比例计算图片高度
    var imageHeight = 0
        private set
        get() {
            if (field == 0) {
                // Integer maths: a cardWidth of 1060 gives 1060 * 186 / 265 = 744.
                field = cardWidth * 186 / 265
            }
            return field
        }

    companion object {
        @Volatile private var sInstance: LayoutSizes? = null

        val sharedInstance: LayoutSizes
            get() {
                // Double-checked locking on the volatile field creates only one instance when
                // threads race.
                if (instance == null) {
                    synchronized(this) {
                        if (instance == null) {
                            instance = LayoutSizes()
                        }
                    }
                }
                return instance!!
            }

        var instance: LayoutSizes?
            get() = sInstance
            private set(instance) {
                LayoutSizes.sInstance = instance
            }
    }
}
