/*
 * Shows the shortcut items as a horizontal list in a shortcut card and routes taps to the home
 * fragment. createBinding inflates the layout and stores it in mViewBinding, and initView then
 * sets up the list. Because mViewBinding is lateinit, initView throws if it runs before
 * createBinding. A tapped item is matched by its text against the full preset list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView

open class ShortcutHolder(shortcut: Shortcut, homeView: HomeFragment2) :
    BaseShortcut<ViewBinding>(shortcut, homeView) {
    lateinit var mViewBinding: EmptyStateBinding

    /**
     * This is final, so subclasses change what is shown through getItems and how taps are handled
     * through performOp.
     */
    final override fun initView() {
        (mViewBinding.animatedList as NestedHorRecyclerView).itemAnimator = null
        // The handler calls getItems() again at tap time, so pos indexes whatever list that call
        // returns.
        val adapter = (FileOptionAdapter(getItems())).apply {
            onClick = { pos ->
                performOp(mViewBinding.shortcutList, getItems()[pos], isFullIcon=false)
            }
        }
        (mViewBinding.shortcutList as NestedHorRecyclerView).let {
            for (i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            // Transparent 9dp spacing between items
            it.addItemDecoration(
                DividerDecorationBuilder(context).apply {
                    // The decoration adds transparent space between items, 9 dp wide, with no
                    // margin.
                    colorRes(R.color.transparent)
                    size = dpToPx(9)
                    margin = 0
                }.build()
            )
        }
        (mViewBinding.shortcutList as NestedHorRecyclerView).adapter = adapter
    }

    fun getBindingDynamic(inflater: LayoutInflater, parent: FrameLayout): ViewBinding {
        // apply stores the binding before returning it, and initView relies on that.
        return EmptyStateBinding.inflate(inflater, parent, false).apply { mViewBinding = this }
    }

    /**
     * Subclasses can return other strings here, but performOp only acts on strings that match a
     * preset's text.
     */
    open fun getItems() = ShortcutPresets.items

    final override fun createBinding(inflater: LayoutInflater, container: FrameLayout): ViewBinding =
        getBindingDynamic(inflater, container)

    /**
     * A picked option opens the preset shortcut of that name, as a tap on it in the shortcut bar
     * does ([isFullIcon]: picked in the expanded list).
     */
    open fun performOp(view: View, option: String, isFullIcon: Boolean) {
        val presets = ShortcutPresets.allShortcuts
        val index = presets.indexOfFirst { it.text == option }
        // An option that matches no preset's text does nothing.
        if (index < 0) return
        // The source is "more" for the expanded list and "tab" otherwise, and index is the
        // preset's position in allShortcuts, not its position in getItems().
        homeView.onShortcutClick(presets[index], if (isFullIcon) "more" else "tab", index)
    }

}
