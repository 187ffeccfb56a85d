package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.home.widget.NestedHorRecyclerView

open class ShortcutHolder(shortcut: Shortcut, homeView: HomeFragment2) :
    BaseShortcut<ViewBinding>(shortcut, homeView) {
    /**
     * Set only by getBindingDynamic, so initView must run after the binding has been inflated.
     */
    lateinit var mViewBinding: EmptyStateBinding

    final override fun initView() {
        (mViewBinding.animatedList as NestedHorRecyclerView).itemAnimator = null
        val adapter = (FileOptionAdapter(getItems())).apply {
            onClick = { view, option, pos ->
                performOp(view, option, isFullIcon=false)
            }
        }
        (mViewBinding.shortcutList as NestedHorRecyclerView).let {
            for (i in 0 until it.itemDecorationCount) {
                it.removeItemDecorationAt(i)
            }
            // Transparent 9dp spacing between items
            it.addItemDecoration(
                DividerDecorationBuilder(context).apply {
                    colorRes(R.color.transparent)
                    size = dpToPx(9)
                    margin = 0
                }.build()
            )
        }
        (mViewBinding.shortcutList as NestedHorRecyclerView).adapter = adapter
    }

    final override fun getBindingDynamic(inflater: LayoutInflater, parent: FrameLayout): ViewBinding {
        // Stores the binding as a side effect so initView can reach its views.
        return EmptyStateBinding.inflate(inflater, parent).apply { mViewBinding = this }
    }

    /**
     * Subclasses override this to show other items; the base class uses ShortcutPresets.items.
     */
    open fun getItems() = ShortcutPresets.items

}
