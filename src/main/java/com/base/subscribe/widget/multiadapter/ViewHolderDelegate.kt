package com.base.subscribe.widget.multiadapter

import android.os.Bundle

/**
 * Handles one item class of a [MultiAdapter]: owns the holder built for it and binds that class's
 * items into it.
 */
abstract class ViewHolderDelegate<T> {

    /** The holder this delegate builds and binds. */
    abstract val viewHolder: MultiViewHolder

    /** Binds [data] into [viewHolder]; [bundle] is the change payload, null on a full bind. */
    abstract fun notifyDataChanged(data: T, bundle: Bundle?)

    open fun onAttachToWindow() {}

    open fun onDetachToWindow() {}
}
