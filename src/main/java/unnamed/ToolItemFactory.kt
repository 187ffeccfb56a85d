/*
 * Builds one tool card view on demand. It inflates the card layout against the parent, binds it,
 * and tags the root with the module name "tool". It then wires debounced click listeners to the
 * header, list and meta views. The header runs onCopy, while the list and meta views both run
 * onScroll. The three listeners are told apart by kinds 0, 1 and 2.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import com.solrodor.kmzs.R

class ToolItemFactory(
    private val inflater: LayoutInflater,
    private val parent: LinearLayoutCompat,
    private val onCopy: (ToolBlockItem) -> Unit,
    private val onScroll: (ToolBlockItem) -> Unit,
) : () -> ConstraintLayout {

    override fun invoke(): ConstraintLayout {
        // attachToRoot is false: the parent supplies layout params, and the caller is responsible
        // for adding the returned root.
        val inflated: View = inflater.inflate(R.layout.layout_claw_tool_card, parent, false)
        val binding = VariantViewBinding.bindHeaderLayout(inflated)
        binding.getConstraintRootLayout().setTag(ViewTags.moduleNameTagId, "tool")
        // Each call passes the same binding, so the listener can read the card's state when it is
        // clicked.
        set1(binding.headerView, binding, onCopy, 0)
        set1(binding.listView, binding, onScroll, 1)
        set1(binding.metaView, binding, onScroll, 2)
        return binding.getConstraintRootLayout()
    }

    // Attaches a debounced click listener that runs the given action for this kind of view.
    private fun set1(
        view: View,
        binding: VariantViewBinding,
        onClick: (ToolBlockItem) -> Unit,
        kind: Int,
    ) {
        val listener:(View)->Unit=ViewClickListener2(binding, onClick, kind)
        ViewClickUtils.setDebouncedClickListener(view, listener)
    }
}
