/*
 * Binds life circle articles into rows showing title, publisher nickname, publish time and cover
 * image, and makes each row open the article's detail URL through AppNavigator when tapped.
 */
package com.elvitra.maitang.module.community.adapter

import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.home.Life
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.text.SimpleDateFormat

/**
 * 生活圈适配器
 */
class LifeAdapter(data: List<Life>) :
    BaseAdapter<Life, BaseViewHolder>(R.layout.item_home_life, data) {
    override fun convert(helper: BaseViewHolder?, item: Life?) {
        helper?.setText(R.id.tv_home_life_title,item?.title)
        helper?.setText(R.id.tv_home_life_name,item?.publishUserNickName)
        // A new formatter is built on every bind; the time is printed to the minute in the default
        // time zone.
        helper?.setText(R.id.tv_time,SimpleDateFormat("yyyy-MM-dd HH:mm").format(item?.publishTime))
        ImageLoader.getInstance().displayImage(item?.coverUrl,helper?.getView<ImageView>(R.id.riv_home_life))
        helper?.itemView?.onClick {
            // A null item leaves the row clickable, but a tap does nothing.
            if (item != null) {
                AppNavigator.handleUrl(ApiUrls.getArticleDetailUrl(item.primaryKey))
            }
        }
    }
}
