/*
 * Keeps one shared repository for visitor and exit-strip lookups. Each lookup hands a service call
 * keyed by the given string, together with the caller's LiveData, to requestData from
 * BaseRepository.
 */
package com.elvitra.maitang.share

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.ExitStrip
import com.elvitra.maitang.data.bean.Visitor

class ShareRepository : BaseRepository() {

    companion object {
        @Volatile
        private var instance: ShareRepository? = null

        private fun setInstance(share: ShareRepository?) {
            instance = share
        }

        private fun getInstance() = instance

        fun get(): ShareRepository {
            // The unlocked read serves the usual case. The second read inside the lock keeps two
            // threads that both saw null from each building an instance, and @Volatile makes the
            // stored reference visible across threads.
            return getInstance() ?: synchronized(this) {
                getInstance() ?: ShareRepository().also {
                    setInstance(it)
                }
            }
        }
    }

    fun observeExitStrip(
        key: String,
        liveData: MutableLiveData<ExitStrip.ExitStripInfoBean>
    ) {
        requestData(
            service.queryExitCertificateDetail(key),
            liveData
        )
    }

    fun observeVisitorInfo(
        key: String,
        liveData: MutableLiveData<Visitor.VisitorInfo>
    ) {
        requestData(
            service.getVisitorRecord(key),
            liveData
        )
    }
}
