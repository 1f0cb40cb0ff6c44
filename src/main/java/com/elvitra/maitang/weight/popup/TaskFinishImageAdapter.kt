/*
 * Fills each list row by loading its string item into the row's iv_item_task_finish image through
 * ImageLoader.
 */
package com.elvitra.maitang.weight.popup

import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.R

class TaskFinishImageAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * The image view is looked up on every bind, so each row layout must contain
     * iv_item_task_finish.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.apply {
            ImageLoader.getInstance().load(item, findViewById(R.id.iv_item_task_finish))
        }
    }

}
