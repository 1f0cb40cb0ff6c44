/*
 * Consumer that ignores the permission result. It is the subscriber for the record-audio
 * permission request in registerStartAudio.
 */
package com.elvitra.maitang.module.webview.headstyle

import io.reactivex.functions.Consumer

/**
 * 无操作的 Boolean 消费者（用于录音权限请求回调，不处理结果）
 */
internal object NoopBooleanConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean) {
    }
}
