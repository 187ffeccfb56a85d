/*
 * Wraps a ViewBinding as a RecyclerView holder and keeps the item it was last bound to, which
 * MultiAdapter sets through setModel before it notifies the holder's delegate.
 */
package com.base.subscribe.widget.multiadapter

import android.view.View
import androidx.annotation.IdRes
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import unnamed.Repository

class MultiViewHolder(private val viewBinding: ViewBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        SparseArrayCompat<View>()
    }

    var mRepository: Repository?
        get() = null
        set(value) {}

    @Suppress("UNCHECKED_CAST")
    fun <VB: ViewBinding> getViewBinding(): VB {
        // The cast is unchecked, so VB must match the binding given to the constructor, or a
        // ClassCastException is raised where the result is used.
        return viewBinding as VB
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : Repository> getRepository(): R? {
        return null
    }

    fun <T : View> onClick(@IdRes id: Int, block: (View) -> Unit) {
        // Does nothing when the item view has no view with this id.
        itemView.findViewById<T?>(id)?.setOnClickListener {
            block(it)
        }
    }

    /**
     * Reading this before the first setModel throws UninitializedPropertyAccessException.
     */
    lateinit var _data: Any
        private set

    fun setModel(model: Any) {
        _data = model
    }
}
