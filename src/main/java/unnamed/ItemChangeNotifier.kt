/*
 * Refreshes one row of the reference-source dialog's adapter with a "change" payload, but only
 * when the shared changed flag is already set.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ItemChangeNotifier(
    private val changed: Ref.BooleanRef,
    private val owner: ReferenceSourceDialog,
    private val position: Int
) {
    fun notifyChange() {
        if (changed.element) {
            val value = ReferenceSourceDialog.DEFAULT_VALUE
            (owner.adapter.value as ReferenceSourceAdapter)
                .notifyItemChanged(position, "change")
        }
    }
}
