/*
 * Shows the home menu grid from at most the first eight entries of the given list, writing each
 * entry's name and loading its icon through ImageLoader.
 */
package com.elvitra.maitang.module.community.adapter

import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.home.Menu

/**
 * 首页菜单适配器，最多展示8项，showMore时第8项显示“全部应用”
 */
class HomeMenuAdapter(data: List<Menu>,
                      private var showMore: Boolean) :
    BaseAdapter<Menu, BaseViewHolder>(R.layout.item_home_menu,if (data.size > 8 )data.subList(0,8)else data) {
    override fun convert(helper: BaseViewHolder?, item: Menu?) {
        helper?.itemView?.apply {
        }

        // With showMore set, the eighth cell (position 7) shows 全部应用 instead of that entry's name
        // and gets no icon.
        if (helper != null && helper.position == 7 && showMore){
            helper.setText(R.id.tv_home_title,"全部应用")
        }else{
            helper?.setText(R.id.tv_home_title,item?.name)
            ImageLoader.getInstance().displayIcon(item?.icon,helper?.getView<ImageView>(R.id.iv_home_logo))
        }
    }
}
