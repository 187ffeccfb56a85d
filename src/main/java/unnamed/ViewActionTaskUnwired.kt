package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.export.AiPptExportDialog
import com.solrodor.kmzs.business.carryvideo.product.ReferenceVideoPreviewActivity
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordListFragment
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordSubTabFragment
import com.solrodor.kmzs.business.claw.history.ClawHistoryBottomSheet
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import com.solrodor.kmzs.business.home.mermaid.MermaidCardView
import com.solrodor.kmzs.business.home.selecttext.TextSelectionPopup
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.widget.RenderView
import com.solrodor.kmzs.widget.VoiceWaveView

/**
 * Kinds 1, 5, 8, 11, 12, 13, 15, 16, 20 and 28 of ViewActionTask, moved out of it: nothing
 * constructs a ViewActionTask with these kinds, and they need members no file holds, so this file
 * stays out of the build.
 */
class ViewActionTaskUnwired(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {

    override fun run() {
        val temp = target
        var imm: InputMethodManager? = null
        when (kind) {
            28 -> {
                val mineBinding = (temp as MineFragment2).binding
                mineBinding?.let { operation ->
                    operation.ivVipBannerBg.let { bannerView ->
                        bannerView.setImageDrawable(null)
                        // Clearing the drawable first makes the view drop what it holds, so the
                        // banner is loaded again from resources under the current theme. A null
                        // binding skips the whole step.
                        bannerView.setImageDrawable(ResourcesCompat.getDrawable(bannerView.resources, R.drawable.bg_mine_vip_banner_img, bannerView.context.theme))
                    }
                }
            }
            8 -> {
                val view = temp as ClawSettingsView
                // A destroyed view is left alone, and the spinner restarts only while the waiting
                // layout is visible.
                if (!view.isDestroyed) {
                    val waitingView = view.binding.llWaiting
                    if (waitingView.visibility == View.VISIBLE) {
                        view.setWaitingSpinning(true)
                    }
                }
            }
            16 -> {
                val confirmDialog = temp as ConfirmDialog3
                // The sheet height is the smaller of 70% of the full display height and the
                // container's laid-out height. For example, a 2400 px display gives 1680, and a
                // 1200 px container then wins. Before layout the container height is 0, which
                // would make the sheet 0 px tall.
                var sheetHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
                if (confirmDialog.binding.container.height < sheetHeight) {
                    sheetHeight = confirmDialog.binding.container.height
                }
                // Peek and max are equal, so the sheet can only sit at that one height.
                confirmDialog.behavior.setPeekHeight(sheetHeight)
                confirmDialog.behavior.setMaxHeight(sheetHeight)
                // 3 = expanded
                confirmDialog.behavior.setState(3)
                val container = confirmDialog.binding.container
                val layoutParams = container.layoutParams as ViewGroup.MarginLayoutParams
                // The container is pinned to the same height so its content matches the sheet.
                layoutParams.height = sheetHeight
                container.layoutParams = layoutParams
            }
            12 -> {
                val clawHistoryBottomSheet = temp as ClawHistoryBottomSheet
                val binding = clawHistoryBottomSheet.binding
                if (binding != null) {
                    // Both the binding and the list may be absent, and then no load-more check
                    // runs.
                    val body = binding.body as RecyclerView?
                    if (body != null) {
                        clawHistoryBottomSheet.checkLoadMore(body, false)
                    }
                }
            }
            15 -> {
                val controller = temp as ChatListControllerCompat
                controller.chatScrollHelper?.checkVisibleItems(controller.binding.chatRecyclerView)
            }
            1 -> {
                val exportDialog = temp as AiPptExportDialog
                // This throws if the dialog's binding is already gone.
                val exportBinding = exportDialog.binding!!
                exportBinding.inputTitle1.requestFocus()
                val text = exportBinding.inputTitle1.text
                if (text != null) {
                    // The cursor is placed after the existing title text.
                    exportBinding.inputTitle1.setSelection(text.length)
                }
                val inputMethodManager = exportDialog.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(exportBinding.inputTitle1, InputMethodManager.SHOW_IMPLICIT)
                val dialog = exportDialog.dialog as? BottomSheetDialog
                if (dialog != null) {
                    val findViewById = dialog.findViewById<View?>(MaterialR.id.design_bottom_sheet)
                    if (findViewById != null) {
                        // This makes the sheet view receive the window insets again after the
                        // keyboard request.
                        ViewCompat.requestApplyInsets(findViewById)
                    }
                }
            }
            20 -> {
                val videoOptionsDialog = temp as VideoOptionsDialog
                // This uses the same sizing rule as kind 16: min(70% of display height, container
                // height), with peek, max and container height all set to it.
                var systemHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.7f).toInt()
                if (videoOptionsDialog.binding.container.height < systemHeight) {
                    systemHeight = videoOptionsDialog.binding.container.height
                }
                videoOptionsDialog.behavior.setPeekHeight(systemHeight)
                videoOptionsDialog.behavior.setMaxHeight(systemHeight)
                // 3 = expanded
                videoOptionsDialog.behavior.setState(3)
                val linearLayout = videoOptionsDialog.binding.container
                val layoutParams2 = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.height = systemHeight
                linearLayout.layoutParams = layoutParams2
            }
            11 -> {
                val memoryPage = temp as ClawMemoryPage
                val c = memoryPage.viewModel
                val o = c.searchState
                val value = o.value as ClawMemoryUiState
                // Clearing starts only while editing and when no save or clear is in progress.
                if (value.isEditing && !value.isSaving && !value.isClearing) {
                    // The loop retries compareAndSet until the copy is swapped in, so a concurrent
                    // update to searchState is not overwritten.
                    while (true) {
                        val current = o.value
                        if (o.compareAndSet(current, (current as ClawMemoryUiState).copy(isClearing = true, showClearProgress = true))) {
                            break
                        }
                    }
                    CoroutineLauncher.launch(c.viewModelScope, null, null, ApiRequestLambda(c, null), 3)
                }
            }
            5 -> {
                val page = temp as CarryVideoRecordPage
                val supportFragmentManager = page.activity.supportFragmentManager

                // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so
                // this finds the current page. A sub-tab page is searched once more through its
                // inner pager.
                val currentFragment = supportFragmentManager.findFragmentByTag("f" + (page.binding.statusView as ViewPager2).currentItem)
                val listFragment: CarryVideoRecordListFragment? = if (currentFragment is CarryVideoRecordSubTabFragment) {
                    val carryVideoRecordListFragment = (currentFragment.binder as? CarrySubTabFragment)?.run {
                        fragment.childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem) as? CarryVideoRecordListFragment
                    }
                    carryVideoRecordListFragment
                } else {
                    if (currentFragment is CarryVideoRecordListFragment) currentFragment else null
                }
                val pageBinding = page.binding
                val tvManage = pageBinding.tvManage as TextView

                tvManage.visibility = if (page.manageMode) {
                    View.VISIBLE
                } else if (listFragment != null) {
                    val presenter = listFragment.binder as? CarryVideoRecordListPresenter

                    // 0 is View.VISIBLE and 8 is View.GONE. Outside manage mode, "manage" shows
                    // only when the current list has records.
                    if (presenter != null && !presenter.records.isEmpty()) 0 else 0x00000008
                } else {
                    0x00000008
                }

                (pageBinding.tvManage as TextView).setText(
                    if (page.manageMode) R.string.str_carry_cancel else R.string.str_carry_manage
                )
                (pageBinding.layoutDeleteBar as LinearLayout).visibility = if (page.manageMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                val extraView = pageBinding.extraView as TextView
                val activity = page.activity
                var selectedCount = 0
                // The count covers every list fragment, not only the one on screen.
                for (recordFragment in page.findListFragments()) {
                    val presenter = recordFragment.binder as? CarryVideoRecordListPresenter
                    selectedCount += presenter?.selectedRecords?.size ?: 0
                }
                extraView.text = activity.getString(R.string.str_carry_delete_count, selectedCount)
            }
            13 -> {
                (temp as MermaidDetailDebugFragment).applyWhenLaidOut()
            }
        }
    }
}
