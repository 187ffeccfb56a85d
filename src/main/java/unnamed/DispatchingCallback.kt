package unnamed

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Display
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hjq.permissions.OnPermissionPageCallback
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog
import com.solrodor.kmzs.widget.CommInputView
import com.tools.pay.ui.SubInfoActivity

/**
 * Shared implementation of several callback interfaces; [kind] selects the handler that runs on [target].
 */
class DispatchingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    TabLayoutMediator.TabConfigurationStrategy, CallbackToFutureAdapter.Resolver<Any?>,
    ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>, DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener,
    BinarySearchSeeker.SeekTimestampConverter, Consumer<CuesWithTiming>, NavigationBarView.OnItemSelectedListener,
    AccessibilityViewCommand, CanvasCompat.CanvasOperation, ChoiceRefreshListener, OnApplyWindowInsetsListener,
    LayoutCloseListener, OnPermissionPageCallback, DownloadProgressListener {
    /**
     * The kind is not checked here, so the target must be a SimpleBasePlayer whenever this
     * overload is used.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        target as SimpleBasePlayer; listener as Player.Listener; SimpleBasePlayer.t(target, listener, flags)
    }
    override fun invoke(listener: Any) {
        // Kind 3 carries Tracks and every other kind carries MediaMetadata; a mismatched target
        // fails the cast.
        when (kind) {
            3 -> { target as Tracks; listener as Player.Listener; SimpleBasePlayer.d(target, listener) }
            else -> { target as MediaMetadata; listener as Player.Listener; SimpleBasePlayer.G(target, listener) }
        }
    }
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            19 -> {
                val rootLayout: View = target as ConstraintLayout
                val params = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin equals the top system inset, so the layout starts below the
                // status bar.
                params.topMargin = insets.systemWindowInsetTop
                rootLayout.layoutParams = params
                return insets
            }
            21 -> {
                val activity = target as AiPtActivity
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Both this view and the content layout get the bottom system bar inset as
                // padding.
                view.setPadding(0, 0, 0, systemBars.bottom)
                activity.viewBinding.contentLayout.setPadding(0, 0, 0, systemBars.bottom)
                return insets
            }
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
            27 -> {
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
            else -> {
                val sheet = target as ClawAutomationCreateSheet
                val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeBottom = if (visible) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else 0
                val panel = sheet.contentPanel
                if (panel != null) {
                    // The keyboard covers the navigation bar, so the larger of the two is enough.
                    // For example, a 48 px bar and a 300 px keyboard give 16 dp + 300 px.
                    val max = Math.max(navigationBottom, imeBottom)
                    val container = panel.binding.bottomContainer
                    container.setPadding(
                        container.paddingLeft, container.paddingTop, container.paddingRight,
                        UiUtils.dpToPx(16) + max
                    )
                }
                if (visible) {
                    // When the keyboard opens, the focused view asks to be scrolled fully on
                    // screen, with no animation.
                    val focused = sheet.binding?.root?.findFocus()
                    focused?.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height), true)
                }
                return insets
            }
        }
    }
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        target as BottomSheetDragHandleView; return BottomSheetDragHandleView.a(target, view, arguments)
    }
    override fun run(canvas: Canvas): Unit {
        // Kind 14 clips through the maskable layout, and every other kind draws through the
        // navigation view.
        when (kind) {
            14 -> { target as MaskableFrameLayout; MaskableFrameLayout.b(target, canvas) }
            else -> { target as NavigationView; NavigationView.a(target, canvas) }
        }
    }
    override fun onDefaultDisplayChanged(defaultDisplay: Display?) {
        target as VideoFrameReleaseHelper; VideoFrameReleaseHelper.a(target, defaultDisplay)
    }
    override fun onClosed(provider: LayoutProvider): Unit {
        // Closing the layout only clears the fragment's showing flag.
        target as AgentGatherFragment; target.setShowing(false)
    }
    override fun onGranted() {
        when (kind) {
            23 -> { target as AiPptCreateTemplateDialog; AiPptCreateTemplateDialog.onPermissionGranted(target) }
            26 -> {
                target as CameraActivityObserver
                // Permission state is refreshed before the camera starts, so the observer sees the
                // grant.
                target.refreshPermissionState()
                CameraActivityObserver.launchCamera(target)
            }
            else -> { target as TalentRealNameFragment; TalentRealNameFragment.startVerification(target) }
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
    override fun accept(t: CuesWithTiming) {
        // Kind 10 feeds the extractor, and every other kind hands cues to the sink.
        when (kind) {
            10 -> { target as SubtitleExtractor; SubtitleExtractor.a(target, t) }
            else -> { target as SubtitleSink; target.onCues(t) }
        }
    }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        target as NavController; return NavigationUI.a(target, item)
    }
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Kinds 0 and 1 select their own resolvers, and every other kind is treated as an
        // AudioSource.
        when (kind) {
            0 -> { target as CameraRepository; return CameraRepository.b(target, completer) }
            1 -> { target as LiveDataObservable; return LiveDataObservable.a(target, completer) }
            else -> { target as AudioSource; return AudioSource.a(target, completer) }
        }
    }
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // The tab index i is used directly as an index into the host's tab list, so a host list
        // shorter than the tab count throws.
        when (kind) {
            0 -> {
                val panel = target as IntegralPanel
                val view = panel.hostActivity().layoutInflater.inflate(R.layout.tab_agent_gather_layout, null, false)
                    ?: throw NullPointerException("rootView")
                val tabView = view as AppCompatTextView
                TextBinding(tabView, tabView, 7)
                tabView.text = panel.tabs[i].name
                tab.setCustomView(tabView)
            }
            1 -> {
                val page = target as CarryVideoPage
                // Any tab type other than HOT_REPLICA falls back to the original title.
                val titleRes = when (page.tabTypes[i]) {
                    CarryTabType.HOT_REPLICA -> R.string.str_carry_tab_hot_replica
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
                val inflater = LayoutInflater.from(fragment.ownerFragment().requireContext())
                val view = inflater.inflate(R.layout.item_carry_record_sub_tab, fragment.binding.tabLayout, false)
                view.findViewById<TextView>(R.id.tvSubTab).text = ResourceUtils.getString(fragment.tabs[i].second)
                tab.setCustomView(view)
            }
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
            5 -> {
                val dialog = target as ChoiceModelDialog
                tab.setText(dialog.modelTypes[i].name)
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
            8 -> {
                val activity = target as UserAssetActivity
                // Titles follow the enum's declaration order; any ordinal beyond 4 throws.
                val titleRes = when (activity.tabTypes[i].ordinal) {
                    0 -> R.string.str_asset_tab_all
                    1 -> R.string.str_mine_tab_image
                    2 -> R.string.str_mine_tab_video
                    3 -> R.string.str_mine_tab_carry
                    4 -> R.string.str_store_visit_title
                    else -> throw NoWhenBranchMatchedException()
                }
                tab.setText(ResourceUtils.getString(titleRes))
            }
            9 -> {
                val fragment = target as UserAssetSubTabFragment
                val inflater = LayoutInflater.from(fragment.ownerFragment().requireContext())
                val view = inflater.inflate(R.layout.item_carry_record_sub_tab, fragment.binding.tabLayout, false)
                view.findViewById<TextView>(R.id.tvSubTab).text = ResourceUtils.getString(fragment.tabs[i].second)
                tab.setCustomView(view)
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
    override fun timeUsToTargetTime(positionUs: Long): Long {
        // The binary search seeks by sample number, so a time in microseconds becomes the matching
        // FLAC sample index.
        target as FlacStreamMetadata; return target.getSampleNumber(positionUs)
    }
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, trackTypes: IntArray): List<Nothing> {
        target as DefaultTrackSelector.Parameters
        return DefaultTrackSelector.c(target, rendererIndex, group, trackTypes) as List<Nothing>
    }
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        target as RandomTrackSelection.Factory; return RandomTrackSelection.Factory.a(target, definition)
    }
}
