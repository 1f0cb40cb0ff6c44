/*
 * Abstract share sheet built on the pop_share layout that turns taps into three share actions for
 * subclasses to supply. Each share option is wired on both its icon and its label, so either view
 * runs the same action. The cancel text and close icon only dismiss the popup. The base class
 * never dismisses after a share action, so each subclass decides whether to close.
 */
package com.elvitra.maitang.weight.popup

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.elvitra.maitang.R
import com.elvitra.maitang.weight.BasePopupWindow
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * FileName: SharePopup3
 * Description: pop_share
 */
 abstract class SharePopup3(activity: Activity) : BasePopupWindow(activity, com.syvara.community.R.layout.pop_share) {

     /**
      * Wiring runs in this init block, before any subclass property initializers. That is fine
      * because the abstract actions are called only later, on a click, when subclass state is set.
      */
     init {
         initShareButtons()
     }

     private fun initShareButtons() {
         val view = layoutView
         view.findViewById<ImageView>(R.id.iv_share_1).onClick {
             shareToWechat()
         }
         view.findViewById<TextView>(R.id.tv_share_1).onClick {
             shareToWechat()
         }
         view.findViewById<ImageView>(R.id.iv_share_2).onClick {
             shareToTimeline()
         }
         view.findViewById<TextView>(R.id.tv_share_2).onClick {
             shareToTimeline()
         }
         view.findViewById<ImageView>(R.id.iv_share_3).onClick {
             sharePoster()
         }
         view.findViewById<TextView>(R.id.tv_share_3).onClick {
             sharePoster()
         }

         // Cancel and close behave the same. Both go through dismissIfAlive rather than dismiss.
         view.findViewById<TextView>(R.id.tv_share_cancel).onClick {
             dismissIfAlive()
         }
         view.findViewById<ImageView>(R.id.iv_share_close).onClick {
             dismissIfAlive()
         }
     }

     abstract fun shareToWechat()
     abstract fun shareToTimeline()
     abstract fun sharePoster()

 }
