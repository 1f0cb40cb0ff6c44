/*
 * Hands out one shared HttpProxyCacheServer, created on first request from the context that
 * LibraryConfig supplies; double-checked locking makes concurrent first callers receive the same
 * instance.
 */
package com.elvitra.maitang.video.cache

import android.content.Context
import com.syvara.core.config.LibraryConfig
import com.danikula.videocache.HttpProxyCacheServer

object ProxyCacheHolder {

    private val mContext: Context by lazy {
        LibraryConfig.getInstance().getContext()
    }

    @Volatile private var proxy: HttpProxyCacheServer? = null

    fun getProxy(): HttpProxyCacheServer =
        proxy ?: synchronized(this) {
            proxy ?: createProxy().also { proxy = it }
        }

    private fun createProxy(): HttpProxyCacheServer =
        HttpProxyCacheServer(mContext)
}
