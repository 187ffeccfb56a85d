package com.base.subscribe.module.product.adapter

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that can refresh its items partially: notifyDataDiffChanged sends a Bundle payload
 * that reaches onNotifyDiffViewHolder instead of a full bind.
 */
abstract class DiffAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val bundles = payloads.filterIsInstance<Bundle>()
        if (bundles.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            bundles.forEach { onNotifyDiffViewHolder(holder, position, it) }
        }
    }

    open fun onNotifyDiffViewHolder(holder: VH, position: Int, payload: Bundle?) {
    }

    /** Every item gets the payload; items bind partially from it. */
    fun notifyDataDiffChanged(payload: Bundle) {
        notifyItemRangeChanged(0, itemCount, payload)
    }
}
