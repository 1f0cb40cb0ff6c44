/*
 * Shows at most eight home menu entries, each with a title and an icon loaded through ImageLoader.
 * The constructor cuts the list down to its first eight items before passing it to BaseAdapter,
 * and convert fills in one item for each bound position.
 */
package com.elvitra.maitang.goods.adapter

import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.home.Menu

/**
 * showMore is computed from the full list size, before the cut. For example, 12 menus give 8 items
 * with showMore true, while exactly 8 menus give showMore false.
 */
class MenuAdapter(data: List<Menu>, private var showMore: Boolean = data.size > 8)
    : BaseAdapter<Menu, BaseViewHolder>(R.layout.item_home_menu, if (data.size > 8) data.subList(0, 8) else data) {

    override fun convert(helper: BaseViewHolder?, item: Menu?) {
        if (helper?.position!! > 9) return
        helper?.itemView.apply {
        }
        helper?.let {
            // The last of the eight slots (position 7) shows the "all apps" entry when there are more menus
            if (it.position == 7 && showMore) {
                it.setText(R.id.tv_home_title, "全部应用")
                // Returning here also skips the icon load below for this slot.
                return
            }
            it.setText(R.id.tv_home_title, item?.name)
        }
        ImageLoader.getInstance().load(item?.icon, helper?.getView<ImageView>(R.id.iv_home_logo))
    }

}
