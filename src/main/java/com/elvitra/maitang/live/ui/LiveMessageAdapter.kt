/*
 * Binds live-room chat messages to a single text view. Some message types are shown blank. The
 * rest are rendered as the sender name followed by the content, with the name part tinted by the
 * color_18c47d resource through a span.
 */
package com.elvitra.maitang.live.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.CUSTOM_LIKE
import com.elvitra.maitang.data.bean.CUSTOM_SHARE
import com.elvitra.maitang.data.bean.CUSTOM_STOP_LIVE
import com.elvitra.maitang.data.bean.CUSTOM_TXT
import com.elvitra.maitang.data.bean.LiveCustomMessage
import com.elvitra.maitang.util.NullSafeDefaults
import android.widget.TextView

class LiveMessageAdapter(layoutId: Int, data: ArrayList<LiveCustomMessage>) :
    BaseAdapter<LiveCustomMessage, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: LiveCustomMessage) {
        // A null type becomes 0 before matching, so it takes whichever branch 0 falls into.
        when(NullSafeDefaults.orZeroInt(item.type)){
            CUSTOM_SHARE,CUSTOM_LIKE,CUSTOM_STOP_LIVE->{
                // these message types show no text here
                helper.itemView.findViewById<TextView>(com.elvitra.maitang.R.id.tv_live_message).text = ""
            }
            else->{
                val name = NullSafeDefaults.orEmptyString(item.userName)
                val content = NullSafeDefaults.orEmptyString(item.content)
                // The tinted span covers the name and, for text messages, the colon too. Name
                // "Ann" with content "hi" gives "Ann: hi" and index 4, so "Ann:" is tinted. For
                // other types the text is "Ann" plus the content, and index 3 tints only the name.
                val index = if (item.type == CUSTOM_TXT) name.length + 1 else name.length
                val str = if (item.type == CUSTOM_TXT) "$name: $content" else "$name$content"
                val message = helper.itemView.findViewById<TextView>(com.elvitra.maitang.R.id.tv_live_message)
                val spannableString = SpannableString(str)
                // EXCLUSIVE_INCLUSIVE makes text later inserted at the span's end take the color
                // as well, and an empty name gives an empty span.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            R.color.color_18c47d
                        )
                    ), 0, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                message.text = spannableString
            }
        }
    }
}
