package com.elvitra.maitang.module.repair.adapter

import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.Commodity

/**
 * Repair types; the selected one is drawn selected, and a tap selects it and tells the listener.
 */
class RepairTypeAdapter(
    layoutId: Int,
    data: MutableList<Commodity.CommodityTypeInfoBean>,
    private val listener: RepairTypeItemListener
) : BaseAdapter<Commodity.CommodityTypeInfoBean, BaseViewHolder>(layoutId, data) {

    private var selectedPosition = 0

    interface RepairTypeItemListener {
        fun onRepairTypeClick(item: Commodity.CommodityTypeInfoBean)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Commodity.CommodityTypeInfoBean) {
        val position = helper.layoutPosition
        helper.setText(R.id.tv_repair_type, item.categoryName)
        helper.itemView.isSelected = position == selectedPosition
        helper.itemView.setOnClickListener {
            setSelectedPosition(position)
            listener.onRepairTypeClick(item)
        }
    }
}
