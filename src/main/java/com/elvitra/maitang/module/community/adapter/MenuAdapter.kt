/*
 * Binds every entry of the full menu list, with no cap on count, into the same item layout the
 * home menu uses, writing the name and loading the icon through ImageLoader.displayIcon.
 */
package com.elvitra.maitang.module.community.adapter

import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.home.Menu

/**
 * 全部菜单适配器
 */
class MenuAdapter(data: List<Menu>) :
    BaseAdapter<Menu, BaseViewHolder>(R.layout.item_home_menu, data) {
    override fun convert(helper: BaseViewHolder?, item: Menu?) {
        helper?.setText(R.id.tv_home_title,item?.name)
        ImageLoader.getInstance().displayIcon(item?.icon,helper?.getView<ImageView>(R.id.iv_home_logo))
    }
}
