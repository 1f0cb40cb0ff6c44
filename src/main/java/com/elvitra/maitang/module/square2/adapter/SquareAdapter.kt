/*
 * Binds each square feed post (Row) into the item_square layout: author name, avatar, address,
 * time, expandable text, a pinned marker, a like checkbox and a media grid. convert sorts the
 * post's attachments into video and photo lists and hands both to the PhotoContentView. Taps on
 * the item or the media open the post detail, while avatar, name and address taps open the
 * author's home page. Like taps reach the listener set through setLikeListener only when the user
 * is logged in; otherwise the checkbox toggle is reverted and the login screen is opened.
 */
package com.elvitra.maitang.module.square2.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.utils.image.ImageLoader
import com.elvitra.maitang.data.bean.PhotoAndVideoBean
import com.elvitra.maitang.data.bean.Row
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.ExpandableTextView
import com.elvitra.maitang.weight.PhotoContentView
import org.jetbrains.anko.sdk27.coroutines.onClick

class SquareAdapter(data: MutableList<Row>) : BaseAdapter<Row, BaseViewHolder>(R.layout.item_square, data){
    /**
     * Set through setLikeListener; while it is null, a logged-in like tap changes nothing but the
     * checkbox's own toggle.
     */
    private var likeListener : LikeClickListener? = null

    override fun convert(helper: BaseViewHolder?, item: Row?) {
        helper?.setText(R.id.tv_name, item?.userNickName)
        val expandTextView = helper?.getView<ExpandableTextView>(R.id.expand_text_view)
        if (helper != null) {
            // A new, empty SparseBooleanArray is passed on every bind, together with the holder
            // position.
            expandTextView?.setContent(item?.content, SparseBooleanArray(), helper.position)
        }
        helper?.setText(R.id.tv_address, item?.userDefaultAddress)
        helper?.setText(R.id.tv_time, item?.createTimeDesc)
        // Any topOrder other than 0, such as 1, shows the tv_first marker; a null item or topOrder
        // also counts as non-zero here and shows it.
        if (item?.topOrder == 0){
            helper?.setVisible(R.id.tv_first, false)
        }else{
            helper?.setVisible(R.id.tv_first, true)
        }
        val video = mutableListOf<PhotoAndVideoBean>()
        val photo = mutableListOf<PhotoAndVideoBean>()
        val pvView = helper?.getView<PhotoContentView>(R.id.pv_view)

        ImageLoader.getInstance().load(item?.userAvatar, helper?.getView<ImageView>(R.id.iv_item_head_avatar))
        // Only an attachmentType equal to "video" goes to the video list; any other type, null
        // included, goes to photos, and missing urls become empty strings.
        item?.attachmentList?.forEach {
            if (it.coverUrl != null){
                val photoAndVideoBean = PhotoAndVideoBean(it.attachmentUrl?:"", it.coverUrl?:"")
                if ("video" == it.attachmentType){
                    video.add(photoAndVideoBean)
                }else {
                    photo.add(photoAndVideoBean)
                }
            }else{
                // without a cover the attachment url serves as its own preview
                val photoAndVideoBean = PhotoAndVideoBean(it.attachmentUrl?:"", it.attachmentUrl?:"")
                if ("video" == it.attachmentType){
                    video.add(photoAndVideoBean)
                }else {
                    photo.add(photoAndVideoBean)
                }
            }
        }

        // The checkbox state is taken from bizAttitude.good, which the !! requires to be non-null.
        if (item?.bizAttitude?.good!!){
            helper?.setChecked(R.id.ck_like, true)
        }else{
            helper?.setChecked(R.id.ck_like, false)
        }

        // Called after the loop so both lists are complete before the view lays out its media.
        pvView?.bindMedia(video, photo)
       // tapping the whole item opens the post detail
       helper?.itemView?.onClick {
           item?.let {
               AppNavigator.handleUrl(ApiUrls.getHandStickDetailUrl(it.primaryKey))
           }

       }

        // The media area gets its own listener with the same detail url as the item tap, so taps
        // landing on it still open the post.
        helper?.setOnClickListener(R.id.pv_view, PhotoClickListener(item))

        helper?.setOnClickListener(R.id.iv_item_head_avatar, AvatarClickListener(item))

        helper?.setOnClickListener(R.id.tv_name, NameClickListener(item))

        helper?.setOnClickListener(R.id.tv_address, AddressClickListener(item))

        // By the time onClick runs the checkbox has already toggled itself, which is why the
        // logged-out branch flips it back.
        helper?.setOnClickListener(R.id.ck_like, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!UserPrefs.isLogin){
                    // not logged in: undo the toggle and go to login
                    v as CheckBox
                    v.isChecked = !v.isChecked
                    AppNavigator.logoutToLogin(mContext)
                }else {
                    // The checkbox arrives in its new state along with the row; the adapter does
                    // not touch it again on this path.
                    likeListener?.onLikeClick(v as CheckBox, item)
                }
            }

        })
    }

    fun setLikeListener(listener: LikeClickListener?){
        this.likeListener = listener
    }

    /**
     * Receives the toggled checkbox and the bound row, only for taps made while logged in.
     */
    interface LikeClickListener{
        fun onLikeClick(checkBox: CheckBox, row: Row?)
    }

    private class PhotoClickListener(private val item : Row?) : View.OnClickListener {
        override fun onClick(v: View?) {
            item?.let {
                AppNavigator.handleUrl(ApiUrls.getHandStickDetailUrl(it.primaryKey))
            }
        }
    }

    private class AvatarClickListener(private val item : Row?) : View.OnClickListener {
        override fun onClick(v: View?) {
            item?.let {
                AppNavigator.handleUrl(ApiUrls.getOtherHomeUrl(it.userId))
            }

        }
    }

    /**
     * Same target as AvatarClickListener: the author's home page, looked up by userId.
     */
    private class NameClickListener(private val item : Row?) : View.OnClickListener {
        override fun onClick(v: View?) {
            item?.let {
                AppNavigator.handleUrl(ApiUrls.getOtherHomeUrl(it.userId))
            }

        }
    }

    /**
     * Address taps also open the author's home page by userId, not anything tied to the address
     * itself.
     */
    private class AddressClickListener(private val item : Row?) : View.OnClickListener {
        override fun onClick(v: View?) {
            item?.let {
                AppNavigator.handleUrl(ApiUrls.getOtherHomeUrl(it.userId))
            }

        }
    }
}
