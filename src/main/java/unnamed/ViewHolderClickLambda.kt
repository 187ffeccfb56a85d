/*
 * Click callback that toggles selection in the adapter at the holder's binding position, read when
 * the click happens.
 */
package unnamed

import android.view.View

internal class ViewHolderClickLambda(private val owner: ClawShareAdapter, private val holder: ShareRightRowViewHolder, private val kind: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.toggleSelection(holder.bindingAdapterPosition)
    }
}
