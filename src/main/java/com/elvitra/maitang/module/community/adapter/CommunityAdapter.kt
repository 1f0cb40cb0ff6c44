/*
 * Binds each community entry into the shared location row layout by writing its community name
 * into the name text view; a null holder skips the row.
 */
package com.elvitra.maitang.module.community.adapter

import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.Community

class CommunityAdapter(
    data: List<Community.CommunityInfoBean>
) : BaseAdapter<Community.CommunityInfoBean, BaseViewHolder>(R.layout.item_location, data) {

    override fun convert(helper: BaseViewHolder?, item: Community.CommunityInfoBean?) {
        helper?.setText(
            R.id.tv_location_name,
            item?.communityName
        )
    }

}
