/*
 * Shows a task-completion popup with a title, a content line and a horizontal strip of images.
 * Callers construct it and then call setData. setData fills the text views and refills photosList
 * in place, which is the list the adapter renders. The button closes the popup, posts an RxBus
 * event and opens MainActivity.
 */
package com.elvitra.maitang.weight.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.R
import com.elvitra.maitang.module.main.MainActivity
import com.elvitra.maitang.weight.BasePopupWindow
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

//任务完成弹窗
class TaskFinishPopup(private val activity: Activity) :
    BasePopupWindow(activity, com.syvara.community.R.layout.pop_task_finish) {
    /**
     * The adapter is given this same list instance, so setData must change its contents rather
     * than replace the list.
     */
    private val photosList by lazy { arrayListOf<String>() }
    private val mAdapter: TaskFinishImageAdapter by lazy {
        TaskFinishImageAdapter(com.syvara.community.R.layout.item_task_finish, photosList)
    }
    init {
        setupViews()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        //相册列表
        val photoList = layoutView.findViewById<RecyclerView>(R.id.rcl_task_finish)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        photoList.layoutManager = linearLayoutManager
        photoList.adapter = mAdapter
        val tv_task_finish_btn = layoutView.findViewById<TextView>(R.id.tv_task_finish_btn)
        // The popup is dismissed first, then the event is posted, then MainActivity is started.
        tv_task_finish_btn.onClick{
            dismissIfAlive()
            RxBus.getInstance().post(EventTag("", 1420))
            activity.startActivity<MainActivity>()
        }

    }
    /**
     * Returns this so calls can be chained, e.g. TaskFinishPopup(activity).setData(list, title,
     * content). content goes into tv_task_finish_count as given.
     */
    fun setData(list: List<String>,title:String,content:String):TaskFinishPopup{
        layoutView.findViewById<TextView>(R.id.tv_task_finish_count).text = content
        layoutView.findViewById<TextView>(R.id.tv_task_finish_title).text = title
        photosList.clear()
        photosList.addAll(list)
        // The adapter's list was changed in place, so without this call the RecyclerView would
        // keep showing the old images.
        mAdapter.notifyDataSetChanged()
        return this
    }
}
