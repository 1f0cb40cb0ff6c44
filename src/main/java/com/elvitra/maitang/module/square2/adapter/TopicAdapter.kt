/*
 * Binds topic rows into the item_square_topic layout: title, description and attendee count with a
 * 人 suffix, alternating background images by position, and an item tap that opens the topic detail
 * by primaryKey.
 */
package com.elvitra.maitang.module.square2.adapter

import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.square.Row
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick

class TopicAdapter(data: MutableList<Row>) : BaseAdapter<Row, BaseViewHolder>(R.layout.item_square_topic, data){
    override fun convert(helper: BaseViewHolder?, item: Row?) {
        helper?.setText(R.id.tv_title, item?.name)
        helper?.setText(R.id.tv_content, item?.description)
        // A null attendNum, or a null item, shows "0人".
        helper?.setText(R.id.tv_peson_num, "${item?.attendNum ?: "0"}人")
        // alternate the two topic backgrounds row by row
        if (helper != null && (helper.position + 1) % 2 == 0){
            helper.setBackgroundRes(R.id.cl_bg, R.mipmap.icon_square_topic_bg2)
        }else{
            helper?.setBackgroundRes(R.id.cl_bg, R.mipmap.icon_square_topic_bg1)
        }
        helper?.itemView?.onClick {
            // With a null item the tap does nothing.
            item?.let {
                AppNavigator.handleUrl(ApiUrls.getTopicDetailUrl(it.primaryKey))
            }

        }

    }
}
