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
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment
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
 * Posted view action; [kind] selects what is done with [target].
 */
class ViewActionTask(@JvmField val kind: Int, @JvmField val target: Any) : Runnable {
    /**
     * Each kind expects one concrete type in target, and a mismatch throws ClassCastException. Any
     * kind not listed below falls to the else branch, which expects a PointInsufficientDialog.
     */
    override fun run() {
        val temp = target
        var imm: InputMethodManager? = null
        when (kind) {
            25 -> {
                val slideBinding = temp as SlideLayoutBinding
                (slideBinding.content as HorizontalScrollView).scrollTo(0, 0)
                (slideBinding.panel as NestedScrollView).scrollTo(0, 0)
            }
            // Same as kind 25: both the horizontal content and the vertical panel go back to the
            // origin.
            14 -> {
                val br = temp as SlideLayoutBinding
                (br.content as HorizontalScrollView).scrollTo(0, 0)
                (br.panel as NestedScrollView).scrollTo(0, 0)
            }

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

            18 -> {
                val genVideoFragment = (temp as GenVideoFragment2)
                genVideoFragment.chatScrollHelper?.checkVisibleItems(genVideoFragment.binding.chatRecyclerView)
            }

            6 -> {
                (temp as CarryVideoRecordListPresenter).loadMoreIfNeeded()
            }

            19 -> {
                val selectDialog = temp as SelectVideoModelDialog
                System.currentTimeMillis()
                selectDialog.binding.run {
                    (loadingLayout as LinearLayout).visibility = View.VISIBLE
                    (networkErrorBox as LinearLayoutCompat).visibility = View.GONE
                }
            }

            17 -> {
                val n = temp as TipDialog
                n.dismiss()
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

            10 -> {
                val editText = temp as AppCompatEditText
                // Focus must come before showSoftInput. If the service is not an
                // InputMethodManager, imm stays null and no keyboard is shown.
                editText.requestFocus()
                val systemService = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                if (systemService is InputMethodManager) {
                    imm = systemService
                }
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }

            0 -> {
                val n = temp as AiPptChatFragment
                val layoutManager2 = (n.binding.optionList as RecyclerView).layoutManager
                val statusLayout = n.stickyLayoutManager
                // This is an identity check: the layout pass is requested only while the list
                // still uses the sticky layout manager.
                if (layoutManager2 === statusLayout) {
                    statusLayout.requestLayout()
                }
            }
            7 -> {
                val n = temp as Window
                // A value of 0 clears the window's animation style.
                n.setWindowAnimations(0)
            }

            3 -> {
                val cameraViews = temp as CameraLayoutViews
                // Alpha 0 only hides the button; it keeps its layout space.
                cameraViews.magicButton.alpha = 0f
            }

            4 -> {
                val n = temp as ReferenceVideoPreviewActivity
                (n.binding.coverImage as AppCompatImageView).visibility = View.GONE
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

            24 -> {
                val view2 = temp as MermaidCardView
                view2.updateContainerHeight()
                view2.updateBottomMask()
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

            21 -> {
                val indicatorFragment = temp as IndicatorTwoFragment
                var activityIndicatorBinding = indicatorFragment.binding
                if (activityIndicatorBinding != null) {
                    // Top row: the two cards slide in from opposite sides
                    val loadingView = activityIndicatorBinding.leftTopLayout as LinearLayout
                    // Offsets come from the current widths, so an unlaid-out card gets no slide,
                    // only the fade from 0.3. The right card moves by the left card's width in the
                    // opposite direction.
                    val height2 = -loadingView.width.toFloat()
                    val progressIndicator = ObjectAnimator.ofFloat(loadingView, "translationX", height2, 0f)
                    progressIndicator.interpolator = OvershootInterpolator(0.7f)
                    val contentView = ObjectAnimator.ofFloat(loadingView, "alpha", 0.3f, 1f)
                    val cardView = activityIndicatorBinding.rightTopLayout as LinearLayout
                    val cardBackgroundColor = ObjectAnimator.ofFloat(cardView, "translationX", -height2, 0f)
                    cardBackgroundColor.interpolator = OvershootInterpolator(0.7f)
                    val backgroundTint = ObjectAnimator.ofFloat(cardView, "alpha", 0.3f, 1f)
                    // Timeline: the top row runs 0–800 ms, the second row 500–1200 ms, the bottom
                    // layout 700–1400 ms and the tip text 800–1300 ms.
                    val topSet = AnimatorSet().apply {
                        playTogether(progressIndicator, contentView, cardBackgroundColor, backgroundTint)
                        setDuration(800L)
                    }
                    // Second row, delayed
                    val bottomView = activityIndicatorBinding.leftBottomLayout as LinearLayout
                    val x2 = -bottomView.width.toFloat()
                    val activityBanner = ObjectAnimator.ofFloat(bottomView, "translationX", x2, 0f)
                    activityBanner.interpolator = OvershootInterpolator(0.7f)
                    val bannerBehavior = ObjectAnimator.ofFloat(bottomView, "alpha", 0.3f, 1f)

                    val expChartView = activityIndicatorBinding.rightBottomLayout as LinearLayout
                    val drawerLayout = -x2
                    val trackAnimators = ObjectAnimator.ofFloat(expChartView, "translationX", drawerLayout, 0f)
                    trackAnimators.interpolator = OvershootInterpolator(0.7f)
                    val tabBehavior = ObjectAnimator.ofFloat(expChartView, "alpha", 0.3f, 1f)
                    val secondSet = AnimatorSet().apply {
                        setStartDelay(500L)
                        setDuration(700L)
                        playTogether(activityBanner, bannerBehavior, trackAnimators, tabBehavior)
                    }
                    // Bottom layout rises into place
                    val tabLayout = activityIndicatorBinding.bottomLayout as LinearLayout
                    // The bottom layout starts one full height below its place.
                    val tabRise = ObjectAnimator.ofFloat(tabLayout, "translationY", tabLayout.height.toFloat(), 0f)
                    tabRise.interpolator = OvershootInterpolator(0.7f)
                    val thirdSet = AnimatorSet().apply {
                        playTogether(tabRise, ObjectAnimator.ofFloat(tabLayout, "alpha", 0.3f, 1f))
                        setStartDelay(700L)
                        setDuration(700L)
                    }
                    // Tip text rises last
                    val text = activityIndicatorBinding.tipText as AppCompatTextView
                    val textHeight = text.height
                    // The tip starts below its place by its own height plus
                    // CoroutineLauncher.dp(20). For example, 48 px of text plus a result of 60
                    // gives 108 px.
                    val desHeight = CoroutineLauncher.dp(20) + textHeight
                    val tipLayout = ObjectAnimator.ofFloat(text, "translationY", desHeight.toFloat(), 0f)
                    tipLayout.interpolator = OvershootInterpolator(0.7f)
                    val failedState = ObjectAnimator.ofFloat(text, "alpha", 0.3f, 1f)
                    val fourthSet = AnimatorSet().apply {
                        playTogether(tipLayout, failedState)
                        setStartDelay(800L)
                        setDuration(500L)
                    }
                    val animatorSet = indicatorFragment.animatorSet
                    // The four sets go into the fragment's own animatorSet, so it is held and
                    // started there.
                    animatorSet.playTogether(topSet, secondSet, thirdSet, fourthSet)
                    animatorSet.start()
                }
            }

            23 -> (temp as HomeRecommendDialog).updateContent()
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

            27 -> {
                val asrView = temp as VoiceAsrView
                val runningAnimator = asrView.showAnimator
                // A show animation already in progress is not restarted.
                if (runningAnimator == null || !runningAnimator.isRunning) {
                    val asrBinding = asrView.binding
                    val waveView: RenderView = asrBinding.waveView as VoiceWaveView
                    waveView.isActive = true
                    waveView.update()
                    val panel = asrBinding.panel as ConstraintLayout
                    val startY = panel.height.toFloat()
                    // The panel starts one full height below and slides to 0 over 200 ms, while
                    // the dim layer fades in over 50 ms.
                    panel.translationY = startY
                    asrBinding.dimView.animate().setDuration(50L).alpha(1.0f).start()
                    val animator = ValueAnimator.ofFloat(startY, 0f)
                    animator.duration = 200L
                    animator.addUpdateListener(ViewUpdateListener(asrView, 1))
                    animator.addListener(ViewAnimatorListener(asrView, 0))
                    // The animator is stored so a later call can see it running.
                    asrView.showAnimator = animator
                    animator.start()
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
            2 -> {
                val resultFragment = (temp as AiPptResultFragment)
                // A detached fragment has no activity, and then no dialog is shown.
                resultFragment.activity?.let {
                    ClawPptHelper.showGoodReviewDialog(it)
                }
            }

            22 -> {

                temp as ChatHomeViewModel
                // This only flips true to false; it has no effect when the flag is already false.
                temp.initialized.compareAndSet(true, false)
            }

            13 -> {
                (temp as MermaidDetailDebugFragment).applyWhenLaidOut()
            }

            9 -> {
                val viewHolder = (temp as VideoViewHolder2)
                viewHolder.updateSurfaceAlpha()
            }
            26 -> {
                val t = temp as TextSelectionPopup
                // The listener is removed from every pager it was registered on.
                for (g in t.viewPagerParents) {
                    g.unregisterOnPageChangeCallback(t.scrollListener)
                }
            }

            else -> {
                val e = temp as PointInsufficientDialog
                val hostDialog = e.dialog
                // A host dialog that is not a BottomSheetDialog is passed as null.
                e.configureSheet(hostDialog as? BottomSheetDialog)
            }
        }
    }
}
