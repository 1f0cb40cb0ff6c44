/*
 * Holds one LiveData per kind of square screen data and starts each request through
 * SquareRepository, passing that LiveData as the result target. Each LiveData is created on first
 * use and then reused. A repeated load therefore changes the value that existing observers see
 * instead of creating a new stream.
 */
package com.elvitra.maitang.module.square2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.syvara.core.app.net.base.viewmodel.BaseViewModel
import com.elvitra.maitang.data.bean.Square
import com.elvitra.maitang.data.bean.square.Fair
import com.elvitra.maitang.data.bean.square.SquareTab

class SquareViewModel(
    private val squareRepository: SquareRepository
) : BaseViewModel<SquareRepository>() {
    val tabListLiveData by lazy { MutableLiveData<SquareTab>() }
    val topicListLiveData by lazy { MutableLiveData<SquareTab>() }
    val squareListLiveData by lazy { MutableLiveData<Square>() }
    val fairListLiveData by lazy { MutableLiveData<Fair>() }

    val attentionListLiveData by lazy { MutableLiveData<Square>() }

    val goodLiveData by lazy { MutableLiveData<Any>() }

    fun loadTabs() {
        squareRepository.fetchHandStickTabs(tabListLiveData)

    }
    fun loadTopics(parentId:String){
        squareRepository.fetchTabsByParent(parentId, topicListLiveData)

    }
    /**
     * The key and page are passed to the repository in swapped order to match
     * fetchSquaresByCategory's parameters.
     */
    fun loadSquares(primaryKey:String,page: Int) {
        squareRepository.fetchSquaresByCategory(page,primaryKey, squareListLiveData)
    }
    fun loadFairs(page: Int) {
        squareRepository.fetchFairs(page,fairListLiveData)
    }


fun loadAttentionSquares(page: Int) {
    squareRepository.fetchAttentionSquares(page,attentionListLiveData)
}


    /**
     * For example, isCheck true sends operateType good and false sends del_good. The target key
     * also serves as bizId, and both type fields are fixed to handStick.
     */
    fun toggleGood(targetKey: String,targetUser:String, isCheck: Boolean) {
        squareRepository.postSquareAction(
            mapOf(
                "operateType" to if (isCheck)  "good" else "del_good",
                "targetKey" to targetKey,
                "targetType" to "handStick",
                "targetUser" to targetUser,
                "bizId" to targetKey,
                "bizType" to "handStick"
            )
            ,
            goodLiveData
        )
    }

}
