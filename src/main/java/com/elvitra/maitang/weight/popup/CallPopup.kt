/*
 * Popup that shows a phone number with cancel and confirm actions; confirming opens the dialer
 * with the number filled in and then closes the popup.
 */
package com.elvitra.maitang.weight.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.elvitra.maitang.R
import com.elvitra.maitang.weight.BasePopupWindow
import org.jetbrains.anko.sdk27.coroutines.onClick

class CallPopup(private val activity: Activity, private val number: String) :
    BasePopupWindow(activity, com.syvara.community.R.layout.pop_call) {


    init {
        bindViews()
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // The number is appended to the text the layout already holds, so binding more than once
        // would repeat it.
        layoutView.findViewById<TextView>(R.id.tv_call_number).text =
            layoutView.findViewById<TextView>(R.id.tv_call_number).text.toString() + number

        layoutView.findViewById<TextView>(R.id.tv_call_cancel).onClick {
            dismissIfAlive()
        }

        layoutView.findViewById<TextView>(R.id.tv_call_sure).onClick {
            dial()
        }
    }

    private fun dial() {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse("tel:$number")
        activity.startActivity(Intent.createChooser(intent, ""))
        dismissIfAlive()
    }


}
