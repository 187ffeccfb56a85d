package unnamed

import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.CommInputView
import com.tools.pay.ui.SubInfoActivity

// Moved out of DispatchingCallback: the kinds that no file constructs (their hosts now set their own
// listeners) and that name members no file holds; kept here unchanged, out of the build.
object DispatchingCallbackUnwired {

    class Callback(@JvmField val kind: Int, @JvmField val target: Any?) :
        TabLayoutMediator.TabConfigurationStrategy, OnApplyWindowInsetsListener, OnPermissionPageCallback,
        DownloadProgressListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            22 -> {
                val fragment = target as AiPtChatFragment
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val keyboardHeight = if (visible) {
                    // The IME bottom inset is measured from the screen edge and so includes the
                    // navigation bar; subtracting the system bar inset leaves the keyboard's own
                    // height. This value is not clamped at zero.
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                } else {
                    0
                }
                val bottomArea: View = fragment.binding.bottomArea as ConstraintLayout
                val params = bottomArea.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = keyboardHeight
                bottomArea.layoutParams = params
                if (visible) {
                    // Room left for the shortcut list above the keyboard
                    val maxHeight = Resources.getSystem().displayMetrics.heightPixels - keyboardHeight -
                        ScreenUtils.getStatusBarHeight() - UiUtils.dpToPx(160)
                    (fragment.binding.inputView as CommInputView).setShortcutScrollMaxHeightWhenKeyboard(maxHeight)
                }
                val bgMask = fragment.binding.bgMask
                // The mask shows only while the keyboard is up.
                bgMask.visibility = if (!visible) View.GONE else View.VISIBLE
                return insets
            }
            25 -> {
                val fragment = target as AiPtOutlinePreviewFragment
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val keyboardHeight = (if (visible) {
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                } else {
                    0
                }).coerceAtLeast(0)
                // Acts only on a real change, because insets can be dispatched repeatedly with the
                // same values.
                if (fragment.keyboardVisible != visible || fragment.keyboardHeight != keyboardHeight) {
                    fragment.keyboardVisible = visible
                    fragment.keyboardHeight = keyboardHeight
                    // The fragment's fields are updated first so that onKeyboardChanged and
                    // refreshLayout read the new state.
                    fragment.onKeyboardChanged()
                    fragment.refreshLayout(false)
                }
                return insets
            }
            else -> {
                val sheet = target as DownVoteSheet
                val bottomMargin = if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                } else {
                    // Without the keyboard, a fixed 15 dp gap stays under the action text.
                    UiUtils.dpToPx(15)
                }
                val actionText: View? = sheet.binding?.actionText as AppCompatTextView?
                if (actionText != null) {
                    val params = actionText.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = bottomMargin
                    actionText.layoutParams = params
                }
                val recyclerView: View? = sheet.binding?.recyclerView as RecyclerView?
                recyclerView?.post(DispatchingRunnable(sheet, 1))
                return insets
            }
        }
    }
    override fun onGranted() {
        when (kind) {
            26 -> {
                target as CameraActivityObserver
                // Permission state is refreshed before the camera starts, so the observer sees the
                // grant.
                target.refreshPermissionState()
                CameraActivityObserver.launchCamera(target)
            }
        }
    }
    override fun onProgress(bytesLoaded: Long, totalBytes: Long) {
        val callback = target as ProgressCallback?
        if (totalBytes > 0L) {
            // Download progress fills the 30..100 range of the overall progress
            val progress = (bytesLoaded * 100L / totalBytes).toInt().coerceIn(0, 100) * 70 / 100 + 30
            // A null target still computes the value but reports nothing.
            if (callback != null) {
                (callback as ProgressUpdater).updateProgress(progress.coerceIn(30, 100))
            }
        }
    }
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        when (kind) {
            4 -> {
                val fragment = target as CarryVideoScriptFragment
                // An index past the script list leaves the tab without a custom view.
                val script = fragment.viewModel.scripts.items.getOrNull(i)
                if (script != null) {
                    val inflater = LayoutInflater.from(fragment.ownerFragment().requireContext())
                    val tabLayout = fragment.binding.tabLayout as TabLayout
                    val view = inflater.inflate(R.layout.item_carry_script_tab, tabLayout, false)
                    // missingId always holds the id being looked up, so the exception below names
                    // the view that was absent.
                    var missingId = R.id.ivDelete
                    val deleteView = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    if (deleteView != null) {
                        missingId = R.id.tvTab
                        val tabText = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tabText != null) {
                            val binding = ItemBinding(view as ConstraintLayout, deleteView, tabText, 8)
                            tabText.text = fragment.ownerFragment()
                                .getString(R.string.str_carry_script_tab, i + 1, script.title)
                            deleteView.visibility =
                                if (fragment.viewModel.scripts.items.size > 1) View.VISIBLE else View.GONE
                            // Brought to front so the icon draws above the tab text and gets its
                            // touches.
                            deleteView.bringToFront()
                            ViewExt.setOnSingleClickListener(deleteView, ScriptDeleteClick(fragment, script))
                            tab.setCustomView(binding.rootView())
                            val current = fragment.viewModel.scripts.current()
                            // Marks the tab selected only when its script matches the current one;
                            // with no current script, no tab is selected.
                            CarryVideoScriptFragment.setTabSelected(tab, current != null && script.id == current.id)
                            return
                        }
                    }
                    // Reached only when one of the two child views is missing from the inflated
                    // layout.
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
            }
            6 -> {
                val host = target as MainActivity
                val inflater = LayoutInflater.from(host.hostContext())
                val view = inflater.inflate(R.layout.layout_main_nav_tab_item, tab.view, false)
                // Same missing-view handling as the script tab: the id reported is the one whose
                // lookup failed.
                var missingId = R.id.icon
                val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                if (iconView != null) {
                    missingId = R.id.name
                    val nameView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                    if (nameView != null) {
                        val root = view as LinearLayoutCompat
                        IconTextBinding(root, iconView, nameView, 1)
                        tab.setCustomView(root)
                        iconView.setImageResource(host.tabIcons[i])
                        nameView.text = ResourceUtils.getString(host.tabTitles[i])
                        return
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            7 -> {
                val fragment = target as MineFragment
                tab.setText(ResourceUtils.getString(fragment.tabs[i].second))
            }
            10 -> {
                val observer = target as SubscribePlanObserver
                val inflater = LayoutInflater.from(observer.hostContext())
                val view = inflater.inflate(
                    R.layout.item_subscribe_plan_tab, observer.binding.tabLayout as TabLayout, false
                )
                (view as TextView).text = observer.hostContext().getString(
                    if (i == 0) R.string.str_subscribe_plan_tab_standard else R.string.str_subscribe_plan_tab_premium
                )
                tab.setCustomView(view)
            }
            else -> { target as SubInfoActivity; SubInfoActivity.a(target, tab, i) }
        }
    }
    }
}
