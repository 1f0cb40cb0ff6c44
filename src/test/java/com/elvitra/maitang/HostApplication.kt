package com.elvitra.maitang

import com.elvitra.maitang.global.MyApplication

/**
 * MyApplication as Robolectric hosts it: the test drives the main looper, so the crash handler
 * leaves the main thread's loop out; other threads' exceptions still reach it.
 */
class HostApplication : MyApplication() {
    override val loopsMainThread = false
}
