package com.elvitra.maitang

import com.elvitra.maitang.global.MyApplication

/**
 * MyApplication as Robolectric hosts it: the test drives the main looper, so the crash handler,
 * which loops the main thread itself, is left out.
 */
class HostApplication : MyApplication() {
    override fun installCrashHandler() {}
}
