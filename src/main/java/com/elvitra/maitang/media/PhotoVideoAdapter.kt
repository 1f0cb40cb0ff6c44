/*
 * Sizes and fills the cells of a photo-and-video list, one holder per PhotoAndVideoBean. convert
 * picks the cell size from the whole list's length, then routes the item by its file URL: a name
 * ending in ".mp4" goes to bindVideo, and anything else goes to bindPhoto. Both binders load into
 * the same photo ImageView. They differ only in which URL they load and whether the separate video
 * ImageView is shown.
 */
package com.elvitra.maitang.media

import android.view.View
import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.util.LayoutSizes
import com.elvitra.maitang.util.NullSafeDefaults

class PhotoVideoAdapter(layoutResId: Int, data: MutableList<PhotoAndVideoBean>,isHandy:Boolean) : BaseAdapter<PhotoAndVideoBean, BaseViewHolder>(layoutResId, data){

    interface Listener {

    }

    override fun convert(helper: BaseViewHolder?, item: PhotoAndVideoBean) {
        helper?.let {
            var width: Int
            var height: Int
            // The check is on the whole list, not on this item. A single entry fills a card of
            // cardWidth × imageHeight, while with two or more entries every cell becomes a
            // gridItemWidth square.
            if (data.size==1){
                width = LayoutSizes.sharedInstance.cardWidth
                height = LayoutSizes.sharedInstance.imageHeight

            }else{
                width = LayoutSizes.sharedInstance.gridItemWidth
                height = width

            }

            val imageView = it.itemView.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_item_square_photo)
            // Width and height are written and the params assigned back on every bind, so a cell
            // never keeps the size set for earlier contents.
            val params = imageView.layoutParams
            params.width = width
            params.height = height
            imageView.layoutParams = params

            // endsWith is case-sensitive here, so a URL ending in ".MP4" is bound as a photo.
            if (NullSafeDefaults.instance.orEmptyString(item.fileUrl).endsWith(".mp4")){
                bindVideo(it,item)
            }else{
                bindPhoto(it,item)
            }
        }


    }

    private fun bindPhoto(it:BaseViewHolder,item: PhotoAndVideoBean){
        // The video view is hidden here and shown in bindVideo, so its visibility always follows
        // the current item.
        it.itemView.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_item_square_video).visibility = View.GONE
        ImageLoader.getInstance().load(it.itemView.context, NullSafeDefaults.instance.orEmptyString(item.fileUrl), it.itemView.findViewById(
            com.elvitra.maitang.R.id.iv_item_square_photo
        ),it.itemView.context.resources.getDimension(R.dimen.dp_2).toInt())
    }

    private fun bindVideo(it: BaseViewHolder, item: PhotoAndVideoBean){
        it.itemView.findViewById<ImageView>(com.elvitra.maitang.R.id.iv_item_square_video).visibility = View.VISIBLE
        // A video cell shows the coverUrl image, not the file itself, and passes the same dp_2
        // dimension as an int that photos use.
        ImageLoader.getInstance().load(it.itemView.context, NullSafeDefaults.instance.orEmptyString(item.coverUrl), it.itemView.findViewById(
            com.elvitra.maitang.R.id.iv_item_square_photo
        ),it.itemView.context.resources.getDimension(R.dimen.dp_2).toInt())
    }
}
