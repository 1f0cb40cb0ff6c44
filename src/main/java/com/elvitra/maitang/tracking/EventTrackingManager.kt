package com.elvitra.maitang.tracking

import com.elvitra.maitang.base.BaseRepository
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.LogUtils
import io.reactivex.schedulers.Schedulers

/**
 * Reports clicks, events and page visits to the server as behaviour logs. A report that fails is
 * only logged: tracking never interrupts the user.
 */
object EventTrackingManager {

    private class TrackingRepository : BaseRepository() {
        fun report(params: Map<String, Any?>) {
            addDisposable(service.reportBehaviorLog(params).subscribeOn(Schedulers.io())
                .subscribe({}, { LogUtils.debug("tracking failed: $it") }))
        }
    }

    private val repository by lazy { TrackingRepository() }

    fun trackButtonClick(name: String?, data: Any? = null) {
        report("button_click", name, name, null, data)
    }

    fun trackEvent(eventId: String?) {
        trackEvent(eventId, null, null)
    }

    fun trackEvent(eventId: String?, data: Any?) {
        trackEvent(eventId, null, data)
    }

    fun trackEvent(eventId: String?, duration: Long?, data: Any?) {
        report("event", eventId, eventId, duration, data)
    }

    fun trackPageVisit(pageId: String?, pageName: String?, duration: Long, data: Any? = null) {
        report("page_visit", pageId, pageName, duration, data)
    }

    private fun report(type: String, key: String?, desc: String?, duration: Long?, data: Any?) {
        repository.report(linkedMapOf(
            "targetType" to type,
            "operateType" to type,
            "targetKey" to key,
            "logDesc" to desc,
            "duration" to duration,
            "data" to data?.let { JsonUtils.toJson(it) }
        ))
    }
}
