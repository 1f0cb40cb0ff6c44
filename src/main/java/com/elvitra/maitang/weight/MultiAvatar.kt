/*
 * Shows up to five circular avatar images from one inflated layout: setMultiAvatar first sets how
 * many of the five slots are visible from the list size, then loads each of the first five entries
 * into its slot through ImageLoader. The layout is inflated into this FrameLayout the first time
 * mView is read, and every slot lookup goes through findViewById on it.
 */
package com.elvitra.maitang.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.syvara.community.R
import com.syvara.core.utils.image.ImageLoader
import com.syvara.core.weight.CoreCircleImageView
import com.elvitra.maitang.R as AppR

/**
 * 多人头像封装处理类
 * 需要添加view_multi_avatar.xml布局文件
 * 支持5个 CircleImageView View的处理
 *
 * 描述: 主要用于设置5个头像显示隐藏操作及设置头像操作
 *
 * 使用方法：
 * 1.通过 setMultiAvatar 设置头像集合及隐藏显示
 */
class MultiAvatar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * View.inflate with this as root attaches the layout and returns this view, so findViewById on
     * mView searches the inflated children; being lazy, the inflation happens on first use, not in
     * the constructor.
     */
    private val mView by lazy { View.inflate(context, R.layout.view_multi_avatar, this) }

    /**
     * 设置头像图片及隐藏/显示布局
     */
    fun setMultiAvatar(avatars:List<Any>) {
        //显示头像集合
        showAvatars(avatars.size)
        //设置可显示头像
        avatars.forEachIndexed { index, avatar ->
            if(index<=4){
                // Entries past index 4 are skipped since there are only five slots; with seven
                // avatars, indices 0 to 4 are loaded and 5 and 6 are dropped.
                setAvatarImage(index,avatar)
            }
        }
    }

    /**
     * 显示头像集合
     */
    private fun showAvatars(size: Int) {
        // Slots are shown front to back: size 3 shows the first three and hides the rest with
        // GONE, and any size of 5 or more shows all five.
        when (size) {
            0 -> setAvatarVisibility(false, false, false, false, false)
            1 -> setAvatarVisibility(true, false, false, false, false)
            2 -> setAvatarVisibility(true, true, false, false, false)
            3 -> setAvatarVisibility(true, true, true, false, false)
            4 -> setAvatarVisibility(true, true, true, true, false)
            else -> setAvatarVisibility(true, true, true, true, true)
        }
    }

    /**
     * 设置头像的显示隐藏
     */
    private fun setAvatarVisibility(avatar1Visible: Boolean, avatar2Visible: Boolean, avatar3Visible: Boolean, avatar4Visible: Boolean, avatar5Visible: Boolean) {
        val avatar1: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_1)
        setViewVisible(avatar1, avatar1Visible)
        val avatar2: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_2)
        setViewVisible(avatar2, avatar2Visible)
        val avatar3: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_3)
        setViewVisible(avatar3, avatar3Visible)
        val avatar4: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_4)
        setViewVisible(avatar4, avatar4Visible)
        val avatar5: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_5)
        setViewVisible(avatar5, avatar5Visible)
    }

    /**
     * 设置View的显示隐藏
     */
    private fun setViewVisible(view:View,isVisible:Boolean){
        // GONE rather than INVISIBLE lets hidden slots take no space in the layout.
        view.visibility = if(isVisible) VISIBLE else GONE
    }

    /**
     * 设置头像图片
     */
    private fun setAvatarImage(index:Int,avatar:Any){
        when(index){
            0->{
                val avatar1: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_1)
                loadAvatar(avatar1,avatar)
            }
            1->{
                val avatar2: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_2)
                loadAvatar(avatar2,avatar)
            }
            2->{
                val avatar3: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_3)
                loadAvatar(avatar3,avatar)
            }
            3->{
                val avatar4: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_4)
                loadAvatar(avatar4,avatar)
            }
            4->{
                val avatar5: CoreCircleImageView = mView.findViewById(AppR.id.iv_avatar_5)
                loadAvatar(avatar5,avatar)
            }
        }
    }

    /**
     * 设置头像
     */
    private fun loadAvatar(circleImageView: CoreCircleImageView,avatar:Any){
        // Making the slot visible here means a loaded avatar shows even if an earlier showAvatars
        // call had hidden it.
        circleImageView.visibility = VISIBLE
        ImageLoader.getInstance().loadImage(avatar, circleImageView)
    }

}
