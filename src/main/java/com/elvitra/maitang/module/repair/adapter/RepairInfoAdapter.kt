package com.elvitra.maitang.module.repair.adapter

import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.Commodity

/**
 * Repairs of the chosen type; a tap hands the repair to the listener.
 */
class RepairInfoAdapter(
    layoutId: Int,
    data: MutableList<Commodity.CommodityInfoBean>,
    private val listener: RepairInfoItemListener
) : BaseAdapter<Commodity.CommodityInfoBean, BaseViewHolder>(layoutId, data) {

    interface RepairInfoItemListener {
        fun onRepairInfoClick(bean: Commodity.CommodityInfoBean)
    }

    override fun convert(helper: BaseViewHolder, item: Commodity.CommodityInfoBean) {
        helper.setText(R.id.tv_repair_name, item.commodityName)
            .setText(R.id.tv_repair_summary, item.summary)
            .setText(R.id.tv_repair_price, item.price)
        ImageLoader.getInstance().displayImage(item.photoUrl, helper.getView<ImageView>(R.id.iv_repair_photo))
        helper.itemView.setOnClickListener { listener.onRepairInfoClick(item) }
    }
}
