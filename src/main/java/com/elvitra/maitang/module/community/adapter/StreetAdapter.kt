/*
 * Binds region entries into location rows, showing the province, city, area or street name of each
 * Street depending on the current type. The type is set at construction and can be switched with
 * setType as the list moves between levels.
 */
package com.elvitra.maitang.module.community.adapter

import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.Street

/**
 * 地区列表适配器
 */

class StreetAdapter(
    private var type: Int,
    data: List<Street>
) : BaseAdapter<Street, BaseViewHolder>(R.layout.item_location, data) {
    /**
     * Only stores the new level; rows already bound keep their text until the adapter rebinds
     * them.
     */
    fun setType(type: Int) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder?, item: Street?) {
        // A type other than the four constants writes nothing, so the row keeps its previous text.
        when (type) {
            TYPE_PROVINCE -> {
                helper?.setText(
                    R.id.tv_location_name,
                    item?.provinceName
                )
            }
            TYPE_CITY -> {
                helper?.setText(
                    R.id.tv_location_name,
                    item?.cityName
                )
            }
            TYPE_AREA -> {
                helper?.setText(
                    R.id.tv_location_name,
                    item?.areaName
                )
            }
            TYPE_STREET -> {
                helper?.setText(
                    R.id.tv_location_name,
                    item?.streetName
                )
            }
        }
    }

    /**
     * Level codes 1 to 4, the same values StreetSelectAdapter defines.
     */
    companion object {
        const val TYPE_PROVINCE = 1
        const val TYPE_CITY = 2
        const val TYPE_AREA = 3
        const val TYPE_STREET = 4
    }

}
