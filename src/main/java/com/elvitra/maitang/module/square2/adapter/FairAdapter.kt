/*
 * Binds each FairBean to an item_fair row: the cover and avatar images, the price, the want count,
 * the creator name and a title with a condition badge. Taps on the row open the item's detail URL,
 * and taps on the avatar open the creator's home page, both through AppNavigator.
 * addConditionBadge builds a rounded-rectangle TextDrawable sized with dip2px. setTextWithBadge
 * places that badge as an ImageSpan over the first of three leading spaces in the title.
 */
package com.elvitra.maitang.module.square2.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.square.FairBean
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator

class FairAdapter(data: MutableList<FairBean>) :
    BaseAdapter<FairBean, BaseViewHolder>(
        R.layout.item_fair,
        data
    ) {
    override fun convert(helper: BaseViewHolder?, item: FairBean?) {
        ImageLoader.getInstance().loadImage(
            item?.coverUrl,
            helper?.getView<ImageView>(R.id.iv_img)
        )
        ImageLoader.getInstance().loadImage(
            item?.createUserImg,
            helper?.getView<ImageView>(R.id.iv_avatar)
        )
        helper?.setText(
            R.id.tv_price,
            if (TextUtils.isEmpty(item?.price)) "¥0.00" else "¥" + item?.price
        )
        helper?.setText(
            R.id.tv_like_num,
            "${item?.collectionNum ?: 0}人想要"
        )
        helper?.setText(R.id.tv_name, item?.createUserName)
        helper?.itemView?.setOnClickListener {
            if (null != item) {
                AppNavigator.handleUrl(ApiUrls.getIdleDetailUrl(item.primaryKey))
            }
        }
        // Only damageDegree "1" gets the orange "全新" badge; every other value gets the green "二手"
        // badge. A null idleDesc leaves the title unset.
        if ("1" == item?.damageDegree) {
            helper?.getView<TextView>(R.id.tv_title)?.let { tvTitle ->
                item?.idleDesc?.let { addConditionBadge(it, tvTitle, true) }
            }
        } else {
            helper?.getView<TextView>(R.id.tv_title)?.let { tvTitle ->
                item?.idleDesc?.let { addConditionBadge(it, tvTitle, false) }
            }
        }
        helper?.setOnClickListener(R.id.iv_avatar, View.OnClickListener {
            if (null != item) {
                AppNavigator.handleUrl(ApiUrls.getOtherHomeUrl(item.createUser))
            }
        })

    }

    private fun addConditionBadge(content: String, tvLable: TextView, isNew: Boolean) {
        // The badge is 28×15 dp, with a font size of 70% of the height: at density 2 the height is
        // 30 px and the font is 21 px.
        val circleViewBuilder = TextDrawable.builder().beginConfig()
            .width(dip2px(28f))
            .height(dip2px(15f))
            .textColor(Color.parseColor("#ffffff"))
            .fontSize((dip2px(15f) * 0.7).toInt())

        var circleDrawable: Drawable? = circleViewBuilder.endConfig()
            .buildRoundRect(
                if (isNew) "全新" else "二手", Color.parseColor(if (isNew) "#FF9900" else "#29C37F"),
                dip2px(2f)
            )
        //A:必须设置Bound
        circleDrawable!!.setBounds(0, 0, circleDrawable!!.minimumWidth, circleDrawable!!.minimumHeight)
        setTextWithBadge(content, circleDrawable, tvLable)
    }

    private fun setTextWithBadge(content: String, drawable: Drawable?, tv: TextView) {
        // The span covers index 0 only, so the badge replaces the first space and the other two
        // spaces keep a gap before the text.
        val imgTxt = SpannableString("   $content")
        if (drawable != null) {
            imgTxt.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            imgTxt.setSpan("", 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        tv.text = imgTxt
    }

    private fun dip2px(dpValue: Float): Int {
        val scale: Float = mContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 gives
        // 41.25 + 0.5 = 41.75, which becomes 41.
        return (dpValue * scale + 0.5f).toInt()
    }
}
