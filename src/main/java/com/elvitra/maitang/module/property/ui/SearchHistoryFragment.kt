/*
 * Shows stored search history as tappable labels and passes taps to a host-supplied listener. Both
 * initView and onHiddenChanged (when the fragment is shown again) query the history with the
 * argument "20". They hide the label view when the result is null or empty and otherwise fill it.
 * Tapping the clear text wipes the store and empties the labels.
 */
package com.elvitra.maitang.module.property.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.syvara.community.R
import com.syvara.core.app.base.BaseFragment
import com.donkingliang.labels.LabelsView
import com.elvitra.maitang.database.HistoryDatabaseHelper
import kotlinx.android.synthetic.main.fragment_search_history.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SearchHistoryFragment: BaseFragment() {

    interface OnLabelClickListener {
        fun onLabelClick(label: TextView, data: Any, position: Int)
    }

    /**
     * If mContext is null on first access, lazy caches null for good, every safe call below is
     * skipped, and the history always reads as empty.
     */
    val dbHelper: HistoryDatabaseHelper? by lazy {
        mContext?.let { HistoryDatabaseHelper(it) }
    }

    var onLabelClickListener: OnLabelClickListener? = null

    override fun getLayoutId() = R.layout.fragment_search_history

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val historyList: List<String>? = dbHelper?.queryHistory("20")
        // A null result (no helper) and an empty list are treated alike and both hide the labels.
        if (historyList.isNullOrEmpty()) {
            labels_history.visibility = View.GONE
        } else {
            labels_history.visibility = View.VISIBLE
            labels_history.setLabels(historyList)
        }
        // Click handler runs as a coroutine on the main thread
        tv_search_history_clear.onClick {
            dbHelper?.clearHistory()
            // The labels are emptied but stay visible; they are hidden only at the next query in
            // initView or onHiddenChanged.
            labels_history.setLabels(emptyList())
        }

        labels_history.setOnLabelClickListener(
            object : LabelsView.OnLabelClickListener {
                override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                    if (onLabelClickListener != null) {
                        // Taps are dropped when no listener is set; label and data are asserted
                        // non-null, so a null from LabelsView throws here.
                        onLabelClickListener?.onLabelClick(label!!, data!!, position)
                    }
                }
            }
        )
    }

    /**
     * Re-runs the initView query only when the fragment becomes visible, so entries saved while it
     * was hidden appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            val historyList: List<String>? = dbHelper?.queryHistory("20")
            if (historyList.isNullOrEmpty()) {
                labels_history.visibility = View.GONE
            } else {
                labels_history.visibility = View.VISIBLE
                labels_history.setLabels(historyList)
            }
        }
    }
}
