/*
 * Shows each preset's name as a tappable TextView row. A tap reports the holder's current adapter
 * position and the bound item to the single listener.
 */
package com.quavivio.changehost

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.changehost.R

/**
 * The preset environments, one tap fills the fields with one.
 */
class HostAdapter : RecyclerView.Adapter<HostAdapter.ViewHolder>() {
    private var data: MutableList<EnvironmentItem> = mutableListOf()
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, data: EnvironmentItem)
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setData(list: MutableList<EnvironmentItem>) {
        /**
         * The caller's list is kept by reference, not copied, and then every row is rebound.
         */
        data = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_host, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.textView.text = item.name
        // adapterPosition is read at tap time, so after list changes it can differ from the bound
        // position or be NO_POSITION (-1).
        holder.textView.setOnClickListener { listener?.onItemClick(holder.adapterPosition, item) }
    }

    override fun getItemCount() = data.size
}
