package com.elvitra.app.upgrade.service

/**
 * Download state of the upgrade package, called on the main thread: start, progress 0..100, the
 * package could not be handed to the installer (onError) or the download failed (onFailed).
 */
interface UpdateListener {
    fun start()
    fun update(progress: Int)
    fun onError()
    fun onFailed()
}
