/*
 * Builds the query maps for the square screens' network calls and hands each service request, with
 * the caller's LiveData, to requestData from BaseRepository. One shared instance is created lazily
 * and reused by every SquareViewModel the factory makes. Each fetch method only picks a service
 * endpoint and its parameters. The result target is whatever LiveData the caller passes.
 */
package com.elvitra.maitang.module.square2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.elvitra.maitang.base.BaseRepository
import com.elvitra.maitang.data.bean.Square
import com.elvitra.maitang.data.bean.square.Fair
import com.elvitra.maitang.data.bean.square.SquareTab

class SquareRepository : BaseRepository() {

    // =====================
    // 单例
    // =====================
    companion object {

        /**
         * The volatile field and the second null check inside synchronized ensure that concurrent
         * first calls build only one instance.
         */
        @Volatile
        private var instance: SquareRepository? = null

        fun getInstance(): SquareRepository =
            instance ?: synchronized(this) {
                instance ?: SquareRepository().also { instance = it }
            }
    }

    // =====================
    // 接口方法
    // =====================
    fun fetchHandStickTabs(liveData: MutableLiveData<SquareTab>) {
        // The filter is fixed to level 3, bizType handStick, with streetFilter on, and the caller
        // supplies nothing but the target.
        requestData(
            service.listTopicTags(
                mapOf(
                    "level" to "3",
                    "bizType" to "handStick",
                    "streetFilter" to true
                )
            ),
            liveData
        )
    }

    // 根据父ID获取下级
    fun fetchTabsByParent(parentId: String, liveData: MutableLiveData<SquareTab>) {
        requestData(
            service.listCategories(
                mapOf(
                    "parentId" to parentId
                )
            ),
            liveData
        )
    }

    // 圈子列表
    fun fetchSquaresByCategory(
        page: Int,
        primaryKey:String,
        liveData: MutableLiveData<Square>
    ) {
        // The arguments here come in the order page then key, the reverse of
        // SquareViewModel.loadSquares, and each page holds 10 items.
        requestData(
            service.listTopics(
                mapOf(
                    "categoryKey" to primaryKey,
                    "currentPage" to page,
                    "pageSize" to 10
                )
            ),
            liveData
        )
    }

    // 市集
    fun fetchFairs(page: Int,liveData: MutableLiveData<Fair>) {
        // Only fairs with status 1 are requested, 10 per page.
        requestData(service.listIdleFairs(
            mapOf(
                "status" to "1",
                "currentPage" to page,
                "pageSize" to 10
            )
        ), liveData)
    }

    fun fetchAttentionSquares( page: Int,liveData: MutableLiveData<Square>) {
        // This uses the same listTopics endpoint as the category list, but filters by
        // queryAttention instead of a category key.
        requestData(service.listTopics(mapOf(
            "queryAttention" to true,
            "currentPage" to page,
            "pageSize" to 10
        )), liveData)

    }

    // 点赞
    fun postSquareAction(map: Map<String, String>,liveData: MutableLiveData<Any>){
        // The map is sent unchanged, and SquareViewModel.toggleGood is what builds it.
        requestData(service.createBehaviorLog(
            map
        ),liveData)
    }

}
