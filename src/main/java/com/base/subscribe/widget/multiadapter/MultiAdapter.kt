/*
 * Runs a RecyclerView whose items can belong to several classes. addInterfaceType registers, for
 * each item class, a factory that builds a ViewHolderDelegate. getItemViewType and
 * onCreateViewHolder then match an item's class to its factory through the class hash. Each new
 * delegate is remembered against its holder, and bind, attach and detach events are forwarded to
 * it. Factories must be registered and data set before the RecyclerView asks for views.
 */
package com.base.subscribe.widget.multiadapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class MultiAdapter : RecyclerView.Adapter<MultiViewHolder>() {

    var data: List<Any>? = null
    /**
     * Keyed by item class in insertion order and created lazily on the first registration; each
     * factory gets the parent ViewGroup as Any plus the view type.
     */
    private var typePool: LinkedHashMap<Class<*>, (Any, Int) -> ViewHolderDelegate<*>>? = null
    // The delegate onCreateViewHolder built for each holder; it binds only the holder it owns.
    private val holderDelegates = HashMap<MultiViewHolder, ViewHolderDelegate<*>>()

    // The view type is the hash of the item's class
    final override fun getItemViewType(position: Int): Int {
        // Throws if data is null, so data must be set before the adapter is attached with a
        // non-zero count.
        return data!![position].javaClass.hashCode()
    }

    final override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        val typePool = typePool!!
        // Recovers the registered class whose hashCode equals viewType; if none matches, find is
        // null, the map lookup gives null and the !! on the next line throws.
        val find = typePool.keys.find {
            it.hashCode() == viewType
        }
        // The delegate is stored under its own holder so later bind, attach and detach calls can
        // find it.
        return typePool[find]!!.invoke(parent, viewType).also { holderDelegates[it.viewHolder] = it }.viewHolder
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The model must be set first, because onNotifyViewHolder reads it back through
        // holder._data.
        holder.setModel(data!![position])
        onNotifyViewHolder(holder, position, null)
    }

    override fun onViewAttachedToWindow(holder: MultiViewHolder) {
        super.onViewAttachedToWindow(holder)
        getViewHolderDelegate<ViewHolderDelegate<*>>(holder).onAttachToWindow()
    }

    override fun onViewDetachedFromWindow(holder: MultiViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getViewHolderDelegate<ViewHolderDelegate<*>>(holder).onDetachToWindow()
    }

    override fun onViewRecycled(holder: MultiViewHolder) {
        super.onViewRecycled(holder)
    }

    fun <D : ViewHolderDelegate<*>> getViewHolderDelegate(holder: MultiViewHolder): D {
        // Only holders built by onCreateViewHolder have an entry; any other holder throws here.
        val delegate = holderDelegates[holder] ?: throw NullPointerException("invalid")
        @Suppress("UNCHECKED_CAST")
        return delegate as D
    }

    /**
     * Open so subclasses can change how a bind reaches the delegate; onBindViewHolder always
     * passes a null bundle.
     */
    open fun onNotifyViewHolder(holder: MultiViewHolder, position: Int, bundle: Bundle?) {
        getViewHolderDelegate<ViewHolderDelegate<Any>>(holder).notifyDataChanged(holder._data, bundle)
    }

    /**
     * Extension on the item class, called inside the adapter or its subclasses; registering the
     * same class again replaces its factory.
     */
    fun Class<*>.addInterfaceType(block: (Any, Int) -> ViewHolderDelegate<*>) {
        if (typePool == null) typePool = LinkedHashMap()
        typePool!![this] = block
    }

    fun notifyDataChanged(bundle: Bundle?) {
        // Marks every item from 0 to itemCount as changed and passes the bundle as the change
        // payload.
        notifyItemRangeChanged(0, itemCount, bundle)
    }

    fun notifyDataChanged(position: Int, bundle: Bundle?) {
        notifyItemChanged(position, bundle)
    }

    fun getHolderPool(): Set<MultiViewHolder>? = null

    fun getTypePool(): Map<Class<*>, (Any, Int) -> ViewHolderDelegate<*>>? = null

}
