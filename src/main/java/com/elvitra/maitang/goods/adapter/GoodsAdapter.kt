/*
 * Binds each Goods row to the item_goods layout: a title, a sales count, a ¥ price with an
 * optional struck-through original price, an image, and a tap action that opens a URL through
 * AppNavigator. Behaviour splits on channelId, which setChannel fills in. While it is empty, taps
 * go to menuUrl, the image is icon and the price comes from onlinePrice and discountPrice. Once it
 * is set, taps open a goods-detail URL built by ApiUrls from the channel and the item, the image
 * comes from picUrls and the price comes from priceMap.
 */
package com.elvitra.maitang.goods.adapter

import android.graphics.Paint
import android.widget.TextView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.Goods
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import org.jetbrains.anko.sdk27.coroutines.onClick

class GoodsAdapter(data: List<Goods>) :BaseAdapter<Goods, BaseViewHolder>(
    R.layout.item_goods,data){

    /**
     * An empty channelId selects the no-channel mode in both the click handler and the price and
     * image branches of convert; channelType is only passed on to the detail URL.
     */
    private var channelId = ""
    private var channelType = ""

    /**
     * Runs on every bind, possibly on a recycled holder, and every access is null-safe: a null
     * item ends up showing ¥0.00 and 0人已购.
     */
    override fun convert(helper: BaseViewHolder?, item: Goods?) {
        // Resets the old-price view to false on each bind, because only the branches below that
        // draw an original price set it back to true; without this a recycled row could keep a
        // stale original price.
        helper?.setGone(R.id.tv_old_price,false)
        // The listener reads channelId when the row is tapped, not when it is bound, so a later
        // setChannel call changes where rows that are already bound navigate.
        helper?.itemView?.onClick{
            if (channelId.isEmpty()) {
                // In no-channel mode the row navigates only when menuUrl is non-empty; otherwise a
                // tap does nothing.
                if (!item?.menuUrl.isNullOrEmpty()) {
                    item?.menuUrl?.apply {
                        AppNavigator.handleUrl(this)
                    }
                }
            } else {
                // Nothing happens when merchantCategoryId is null or the URL builder returns null;
                // a null primaryKey is sent as an empty string.
                item?.merchantCategoryId?.let { merchantCategoryId ->
                    ApiUrls.getGoodsDetailUrl(channelId,channelType,merchantCategoryId,item?.primaryKey.orEmpty())?.let {
                        AppNavigator.handleUrl(it)
                    }
                }
            }

        }

        // When entry `4` has a price, it is shown as the price and entry `2` is shown struck out;
        // otherwise `2` is shown alone. For example, `4`=19.90 and `2`=29.90 give ¥19.90 with
        // 29.90 struck out, while a missing `4` with `2`=29.90 gives just ¥29.90.
        if (item?.priceMap != null) {
            if (item?.priceMap?.`4` != null && !item?.priceMap?.`4`?.price.isNullOrEmpty()) {
                //价格不为空,有原价操作
                helper?.setGone(R.id.tv_old_price,true)
                helper?.getView<TextView>(R.id.tv_old_price)?.apply {
                    paint?.isAntiAlias = true //抗锯齿
                    // The OR keeps the paint's existing flags and adds strike-through; an empty
                    // original price is still drawn, as 0.00 and without the ¥ sign.
                    paint?.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    text = item?.priceMap?.`2`?.price.let {
                        if (it.isNullOrEmpty()) "0.00"
                        else item?.priceMap?.`2`?.price
                    }
                }

                helper?.setText(R.id.tv_goods_price,"¥${
                item?.priceMap?.`4`?.price.let { 
                    if (it.isNullOrEmpty()) "0.00"
                    else item?.priceMap?.`4`?.price
                }}")
            } else {
                helper?.setText(R.id.tv_goods_price,"¥${
                item?.priceMap?.`2`?.price.let { 
                    if (it.isNullOrEmpty()) "0.00"
                    else item?.priceMap?.`2`?.price
                }}")
            }
        } else {
            // With no priceMap at all, the price reads ¥0.00.
            helper?.setText(R.id.tv_goods_price,"¥0.00")
        }
        helper?.setText(R.id.tv_goods_title,item?.name)
        // A null or empty salesNumber counts as 0, so the line reads 0人已购.
        helper?.setText(R.id.tv_buy_num, (if (item?.salesNumber.isNullOrEmpty()) "0" else item?.salesNumber) + "人已购")
        // In no-channel mode the price text is computed again from onlinePrice and discountPrice,
        // replacing what the priceMap branch wrote to tv_goods_price.
        if (channelId.isEmpty()) {
            if (item?.onlinePrice.isNullOrEmpty()) {
                //无原价
                helper?.setText(R.id.tv_goods_price,"¥0.00")
            } else {
                // Without a discount, onlinePrice is the shown price. With one, for example
                // onlinePrice 59 and discountPrice 39, the row shows ¥39 with 59 struck out.
                if (item?.discountPrice.isNullOrEmpty()) {
                    helper?.setText(R.id.tv_goods_price,"¥${
                    item?.onlinePrice.let { if (it.isNullOrEmpty()) "0.00" else item?.onlinePrice }
                    }")
                } else {
                    helper?.setGone(R.id.tv_old_price,true)
                    helper?.setText(R.id.tv_goods_price,"¥${
                    item?.discountPrice.let { if (it.isNullOrEmpty()) "0.00" else item?.discountPrice }
                    }")
                    helper?.getView<TextView>(R.id.tv_old_price)?.apply {
                        paint?.isAntiAlias = true //抗锯齿
                        paint?.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        text = item?.onlinePrice.let {
                            if (it.isNullOrEmpty()) "0.00"
                            else item?.onlinePrice
                        }
                    }
                }
            }

            helper?.setText(R.id.tv_buy_num, item?.salesNumber.let {
                if (it.isNullOrEmpty()) "0"
                else item?.salesNumber
            } + "人已购")

            // The image source follows the same split: icon without a channel, picUrls with one.
            ImageLoader.getInstance().loadImage(
                item?.icon,
                helper?.getView(R.id.iv_goods_img)
            )
        } else {
            ImageLoader.getInstance().loadImage(
                item?.picUrls,
                helper?.getView(R.id.iv_goods_img)
            )
        }

    }


    /**
     * Stores the channel without rebinding any row, so prices and images change only on the next
     * bind, while click targets change at once.
     */
    fun setChannel(channelId:String,channelType:String) {
        this.channelId = channelId
        this.channelType = channelType
    }

}
