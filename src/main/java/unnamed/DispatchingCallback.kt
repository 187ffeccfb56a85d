/*
 * Adapts one object to four callback interfaces so that window insets, pull-to-refresh,
 * permission-page results and tab setup can each be routed to a screen chosen at construction.
 * Every entry point casts target to the type its kind expects, so a kind paired with a different
 * target type throws ClassCastException at its first callback. The inset and tab handlers branch
 * on kind. The refresh handler ignores kind, and the grant handler only tells 23 and 26 apart from
 * all other kinds.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.permissions.OnPermissionPageCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

/**
 * Shared implementation of several callback interfaces; [kind] selects the handler that runs on [target].
 * Library-internal kinds are in DispatchingCallbackLibraryCopy; kinds no file constructs are in
 * DispatchingCallbackUnwired.
 */
/** The permission page callback as the camera page names it (kind 26: album permission granted). */
typealias PermissionCallbackDispatcher = DispatchingCallback

/**
 * kind and target are read-only, so the route chosen at construction holds for the object's whole
 * life.
 */
class DispatchingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    TabLayoutMediator.TabConfigurationStrategy, OnRefreshListener, OnApplyWindowInsetsListener,
    OnPermissionPageCallback {
    /**
     * Each branch returns the insets it received without consuming them, so views further down
     * still see the same values.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            19 -> {
                val rootLayout: View = target as ConstraintLayout
                val params = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
                // The top system-window inset becomes a margin, which moves the whole layout below
                // the status bar without touching its own padding.
                params.topMargin = insets.systemWindowInsetTop
                rootLayout.layoutParams = params
                return insets
            }
            21 -> {
                val activity = target as AiPptActivity2
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The system-bar bottom inset pads both the view this listener is attached to and
                // the activity root.
                view.setPadding(0, 0, 0, systemBars.bottom)
                activity.viewBinding.root.setPadding(0, 0, 0, systemBars.bottom)
                return insets
            }
            else -> {
                // Handles every kind other than 19 and 21, with the sheet as target.
                val sheet = target as ClawAutomationCreateSheet2
                val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = if (visible) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
                val panel = sheet.binding
                // Skipped while the sheet's binding is null, so insets that arrive then only pass
                // through.
                if (panel != null) {
                    // The taller inset wins. With a 48 px navigation bar and an 800 px keyboard,
                    // the actions row gets dpToPx(16) + 800 bottom padding. With the keyboard
                    // hidden, imeBottom is 0, so it gets dpToPx(16) + 48.
                    val max = Math.max(navigationBottom, imeBottom)
                    val container = panel.llActions
                    container.setPadding(
                        container.paddingLeft, container.paddingTop, container.paddingRight,
                        dpToPx(16) + max
                    )
                }
                if (visible) {
                    val focused = sheet.binding?.root?.findFocus()
                    // The rectangle is in the focused view's own coordinates and spans its full
                    // size. true asks for an immediate scroll, so the field is not left under the
                    // keyboard.
                    focused?.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height), true)
                }
                return insets
            }
        }
    }
    /**
     * Runs the same call whatever kind is set, so only objects built with an AgentGatherFragment
     * target can serve as refresh listeners.
     */
    override fun onRefresh(provider: RefreshLayout): Unit {
        // A pull on the list loads the next page without the full-screen loading view.
        target as AgentGatherFragment; target.loadData(false)
    }
    override fun onGranted() {
        // Kinds 23 and 26 are matched by value. Every other kind is treated as the real-name
        // fragment.
        when (kind) {
            23 -> { target as AiPptCreateTemplateDialog; target.openImagePicker() }
            // The camera page's album permission was granted on its settings page: the album opens.
            26 -> { target as CameraActivityObserver; target.loadImages() }
            else -> { target as TalentRealNameFragment; target.openAlbum() }
        }
    }
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // i is the tab position, and each branch indexes its target's list with it, so that list
        // needs an entry for every page. Kinds without a branch leave the tab as created.
        when (kind) {
            0 -> {
                val panel = target as IntegralPanel
                val view = panel.hostActivity().layoutInflater.inflate(R.layout.tab_agent_gather_layout, null, false)
                    ?: throw NullPointerException("rootView")
                // The layout's root must be an AppCompatTextView, or this cast throws.
                val tabView = view as AppCompatTextView
                TextBinding(tabView, tabView, 7)
                tabView.text = panel.items[i].name
                tab.setCustomView(tabView)
            }
            1 -> {
                val page = target as CarryVideoPage
                // Only HOT_REPLICA gets its own title. Every other channel is labelled as
                // original.
                val titleRes = when (page.pageModes[i]) {
                    CarryChannel.HOT_REPLICA -> R.string.str_carry_tab_hot_replica
                    else -> R.string.str_carry_tab_original
                }
                tab.setText(titleRes)
            }
            2 -> {
                val recordPage = target as CarryVideoRecordPage
                tab.setText(recordPage.tabTitles[i])
            }
            3 -> {
                val fragment = target as CarrySubTabFragment
                val inflater = LayoutInflater.from(fragment.hostFragment().requireContext())
                // The parent only supplies layout params. With attachToRoot false, the view is not
                // added to it, and setCustomView places it instead.
                val view = inflater.inflate(R.layout.item_carry_record_sub_tab, tab.parent, false)
                view.findViewById<TextView>(R.id.tvSubTab).text = StringResolver.getString(fragment.tabs[i].second)
                tab.setCustomView(view)
            }
            5 -> {
                val dialog = target as ChoiceModelDialog
                tab.setText(dialog.tabs[i].name)
            }
            8 -> {
                val activity = target as UserAssetActivity
                // Maps ordinals 0 to 4 to titles. Any higher ordinal throws
                // NoWhenBranchMatchedException.
                val titleRes = when (activity.tabTypes[i].ordinal) {
                    0 -> R.string.str_asset_tab_all
                    1 -> R.string.str_mine_tab_image
                    2 -> R.string.str_mine_tab_video
                    3 -> R.string.str_mine_tab_carry
                    4 -> R.string.str_store_visit_title
                    else -> throw NoWhenBranchMatchedException()
                }
                tab.setText(StringResolver.getString(titleRes))
            }
            9 -> {
                val fragment = target as UserAssetSubTabFragment2
                val inflater = LayoutInflater.from(fragment.hostFragment().requireContext())
                val view = inflater.inflate(R.layout.item_carry_record_sub_tab, fragment.binding.tabLayout, false)
                view.findViewById<TextView>(R.id.tvSubTab).text = StringResolver.getString(fragment.tabTitles[i].second)
                tab.setCustomView(view)
            }
        }
    }
}
