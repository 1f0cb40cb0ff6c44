/*
 * Lists regions of one fixed level for picking an address, highlights the picked row and reports
 * the picked code to a listener. convert shows each row's name for that level and binds a tap to
 * selectItem. selectItem turns the item into that level's code and repaints the old and new rows
 * through refreshSelection. At street level only, it writes the full address to UserPrefs before
 * calling the listener. previousPosition and selectedPosition are the state shared by these steps;
 * both start at -1, meaning no row is highlighted.
 */
package com.elvitra.maitang.module.community.adapter

import android.widget.TextView
import com.syvara.community.R
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.elvitra.maitang.data.bean.Street
import com.elvitra.maitang.style.StyleApplier
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.UserPrefs
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 地址适配器
 */

class StreetSelectAdapter(private val selectType: Int, private val listener:StreetSelectListener) : BaseAdapter<Street, BaseViewHolder>(R.layout.item_street, emptyList()) {

    /**
     * The row highlighted before the latest tap, kept so refreshSelection can repaint it and
     * selectItem can spot repeat taps.
     */
    private var previousPosition = -1
    private var selectedPosition = -1

    /**
     * 地址选择接口
     */
    interface StreetSelectListener {
        fun onStreetSelected(selectType: Int, addressCode: String)
    }

    /**
     * Sets both positions to the same value, so this outside selection does not count as a change,
     * and a later tap on that row is ignored below street level.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.previousPosition = selectedPosition
        this.selectedPosition = this.previousPosition
        refreshSelection()
    }

    /**
     * Clears the highlight before the new data arrives, so a position from the old list is not
     * highlighted in the new one.
     */
    fun resetData(data: List<Street>) {
        selectedPosition = -1
        previousPosition = selectedPosition
        setNewData(data)
    }

    override fun convert(helper: BaseViewHolder?, item: Street?) {
        helper?.itemView?.apply {
            // The position is captured at bind time and used later by the tap handler.
            val currPosition = helper.layoutPosition
            bindTextView(findViewById<TextView>(com.elvitra.maitang.R.id.tv_item_street),
                getDisplayName(selectType, item), currPosition)

            onClick {

                selectItem(selectType, currPosition, item)
            }
        }
    }

    /**
     * 获取地址展示名称
     *
     * @param item 当前item
     */
    private fun getDisplayName(selectType: Int, item: Street?): String {
        return when (selectType) {
            TYPE_PROVINCE -> NullSafeDefaults.instance.orEmptyString(item?.provinceName)
            TYPE_CITY -> NullSafeDefaults.instance.orEmptyString(item?.cityName)
            TYPE_AREA -> NullSafeDefaults.instance.orEmptyString(item?.areaName)
            TYPE_STREET -> NullSafeDefaults.instance.orEmptyString(item?.streetName)
            else -> ""
        }
    }

    /**
     * 获取地址对应的code编码
     *
     * @param selectType 获取类型
     * @param item       当前选中item
     * @return 地址编码
     */
    private fun getAddressCode(selectType: Int, item: Street?): String {
        // Reads the code fields, while getDisplayName reads the matching name fields; an unknown
        // type gives an empty string.
        return when (selectType) {
            TYPE_PROVINCE -> NullSafeDefaults.instance.orEmptyString(item?.province)
            TYPE_CITY -> NullSafeDefaults.instance.orEmptyString(item?.city)
            TYPE_AREA -> NullSafeDefaults.instance.orEmptyString(item?.area)
            TYPE_STREET -> NullSafeDefaults.instance.orEmptyString(item?.street)
            else -> ""
        }
    }

    private fun bindTextView(tvContent: TextView, displayName: String, currPosition: Int) {
        tvContent.apply {

            text = displayName

            // Comparing against selectedPosition is what makes refreshSelection work, since
            // rebinding the two notified rows recolours them.
            val color: Int
            if (selectedPosition == currPosition) {
                color = StyleApplier.getPrimaryColorInt()
            } else {
                color = StyleApplier.getDefaultColorInt()
            }
            setTextColor(color)
            StyleApplier.applySubContentSize(this)
        }
    }

    private fun selectItem(selectType: Int, currPosition: Int, item: Street?) {
        val addressCode = getAddressCode(selectType, item)
        selectedPosition = currPosition

        // Tapping the row that is already highlighted does nothing, except at street level, where
        // it saves and reports again. Example: with previous at 2, tapping row 5 notifies rows 5
        // and 2, sets previous to 5 and sends row 5's code to the listener. A second tap on row 5
        // at city level stops here.
        if (previousPosition != selectedPosition || selectType == TYPE_STREET) {
            refreshSelection()
            // Updated only after refreshSelection has used the old value to repaint the row that
            // loses its highlight.
            previousPosition = selectedPosition
            saveAddress(selectType, item)
            listener.onStreetSelected(selectType, addressCode)
        }
    }

    private fun refreshSelection() {
        notifyItemChanged(selectedPosition)
        notifyItemChanged(previousPosition)
    }

    /**
     * 保存地址信息
     */
    private fun saveAddress(selectType: Int, item: Street?) {
        // Only the final street pick writes to UserPrefs, storing the street, province, city and
        // area codes plus the street name; null fields become empty strings.
        if (selectType == TYPE_STREET) {
            UserPrefs.street = NullSafeDefaults.instance.orEmptyString(item?.street)
            UserPrefs.streetName = NullSafeDefaults.instance.orEmptyString(item?.streetName)
            UserPrefs.province = NullSafeDefaults.instance.orEmptyString(item?.province)
            UserPrefs.city = NullSafeDefaults.instance.orEmptyString(item?.city)
            UserPrefs.area = NullSafeDefaults.instance.orEmptyString(item?.area)
        }
    }

    companion object {
        const val TYPE_PROVINCE = 1
        const val TYPE_CITY = 2
        const val TYPE_AREA = 3
        const val TYPE_STREET = 4
    }

}
