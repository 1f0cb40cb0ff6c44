package com.elvitra.maitang.mine.adapter

import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.app.manager.ActivityStack
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.MenuBean
import com.elvitra.maitang.module.my.ui.MyOrderActivity
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick

class MineMenuAdapter(data: MutableList<MenuBean>) : BaseAdapter<MenuBean, BaseViewHolder>(R.layout.item_mine_menu, data) {

    override fun convert(helper: BaseViewHolder?, item: MenuBean?) {
        // Coroutine click listener on the whole item
        helper?.itemView?.onClick {
            // Entries coded "wddd" open MyOrderActivity; if no activity is current, the click does
            // nothing.
            if (item?.code == "wddd") {
                ActivityStack.getInstance().currentActivity()?.let {
                    MyOrderActivity.start(it, item?.menuUrl, item?.name)
                }

            } else {
                // Every other entry is routed by its URL; an entry without one ignores the click.
                item?.menuUrl?.let { AppNavigator.handleUrl(it) }
            }
        }

        // With a null holder nothing is bound; a null item leaves the title and icon unset.
        helper?.setText(R.id.tv_home_title, item?.name)
        ImageLoader.getInstance().load(item?.icon, helper?.getView(R.id.iv_home_logo))
    }

}
