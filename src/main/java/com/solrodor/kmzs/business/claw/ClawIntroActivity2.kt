/*
 * Builds and runs an intro screen that is hosted inside an activity. inflateBinding looks up every
 * required child view, packs them into a binding and stores it, and onCreate later reads that
 * stored binding; if it is still null, all screen setup is skipped. onCreate records a show event
 * and scales the diagram once after its first layout. It also pads the bottom dock for the
 * navigation bar, starts a looping banner with synced hint text, pulses the create area, wires
 * clicks that switch tabs on the host activity, and hides the connection row when loading yields
 * nothing. onDestroy releases the callback, animator, scroller and observer that onCreate stored
 * in fields, and only then drops the binding.
 */
package com.solrodor.kmzs.business.claw

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import com.base.banner.indictor.BannerIndicator
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawIntroBannerItem
import com.solrodor.kmzs.bean.LoadResult
import com.solrodor.kmzs.business.claw.ClawIntroBannerHost
import com.talmevan.kitcommon.widget.StatusBar

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.*

class ClawIntroActivity2 : BaseViewBindingActivity2() {
    // Inflates with no parent, so nothing is attached to a container here. As a side effect, the
    // new binding is assigned to the binding field, which every later method depends on.
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_claw_intro, null, false)
        // Every child looked up here is required; the first missing one fails with its resource name
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val bannerIndicator = requiredView<BannerIndicator>(R.id.bannerIndicator)
        val clBanner = requiredView<ClawIntroBannerHost>(R.id.clBanner)
        val clCreateArea = requiredView<ConstraintLayout>(R.id.clCreateArea)
        val clDiagram = requiredView<ConstraintLayout>(R.id.clDiagram)
        val clFeatureAi = requiredView<ConstraintLayout>(R.id.clFeatureAi)
        val clFeatureLock = requiredView<ConstraintLayout>(R.id.clFeatureLock)
        val clFeatureOpen = requiredView<ConstraintLayout>(R.id.clFeatureOpen)
        val ivBack = requiredView<AppCompatImageView>(R.id.ivBack)
        val ivConnectFeishu = requiredView<AppCompatImageView>(R.id.ivConnectFeishu)
        val ivConnectLine = requiredView<AppCompatImageView>(R.id.ivConnectLine)
        val ivConnectWechat = requiredView<AppCompatImageView>(R.id.ivConnectWechat)
        val ivCreateArrow = requiredView<AppCompatImageView>(R.id.ivCreateArrow)
        val ivFeatureAi = requiredView<AppCompatImageView>(R.id.ivFeatureAi)
        val ivFeatureLock = requiredView<AppCompatImageView>(R.id.ivFeatureLock)
        val ivFeatureOpen = requiredView<AppCompatImageView>(R.id.ivFeatureOpen)
        val ivFeishu = requiredView<AppCompatImageView>(R.id.ivFeishu)
        val ivMascot = requiredView<AppCompatImageView>(R.id.ivMascot)
        val ivWechat = requiredView<AppCompatImageView>(R.id.ivWechat)
        val llBottomDock = requiredView<LinearLayout>(R.id.llBottomDock)
        val llBottomSolid = requiredView<LinearLayout>(R.id.llBottomSolid)
        val llConnect = requiredView<LinearLayout>(R.id.llConnect)
        val llOnline = requiredView<LinearLayout>(R.id.llOnline)
        val llSheet = requiredView<LinearLayout>(R.id.llSheet)
        val nsvContent = requiredView<NestedScrollView>(R.id.nsvContent)
        val statusBar = requiredView<StatusBar>(R.id.statusBar)
        val tvAssign = requiredView<AppCompatTextView>(R.id.tvAssign)
        val tvBannerHint = requiredView<AppCompatTextView>(R.id.tvBannerHint)
        // This lookup only enforces that the view exists; the result is not kept in the binding,
        // and the same holds for the other discarded lookups below.
        requiredView<AppCompatTextView>(R.id.tvConnect)
        val tvCreate = requiredView<AppCompatTextView>(R.id.tvCreate)
        requiredView<AppCompatTextView>(R.id.tvFeatureAiDesc)
        requiredView<AppCompatTextView>(R.id.tvFeatureAiTitle)
        val tvFeatureLockDesc = requiredView<AppCompatTextView>(R.id.tvFeatureLockDesc)
        val tvFeatureLockTitle = requiredView<AppCompatTextView>(R.id.tvFeatureLockTitle)
        val tvFeatureOpenDesc = requiredView<AppCompatTextView>(R.id.tvFeatureOpenDesc)
        requiredView<AppCompatTextView>(R.id.tvFeatureOpenTitle)
        val tvFeishu = requiredView<AppCompatTextView>(R.id.tvFeishu)
        val tvOnline = requiredView<AppCompatTextView>(R.id.tvOnline)
        val tvSubtitle = requiredView<AppCompatTextView>(R.id.tvSubtitle)
        val tvTitle = requiredView<AppCompatTextView>(R.id.tvTitle)
        val tvWechat = requiredView<AppCompatTextView>(R.id.tvWechat)
        val viewBannerMask = requiredView<View>(R.id.viewBannerMask)
        val viewBottomFade = requiredView<View>(R.id.viewBottomFade)
        val viewFsHolder = requiredView<AppCompatImageView>(R.id.viewFsHolder)
        val viewWechatHolder = requiredView<AppCompatImageView>(R.id.viewWechatHolder)
        val vpBanner = requiredView<ViewPager2>(R.id.vpBanner)

        // The root must be a ConstraintLayout, or the cast throws. The argument order must match
        // the binding's constructor exactly, because many neighbouring arguments share a type and
        // a swap would still compile.
        return ClawIntroBinding(
            view as ConstraintLayout,
            bannerIndicator, clBanner, clCreateArea, clDiagram,
            clFeatureAi, clFeatureLock, clFeatureOpen, ivBack, ivConnectFeishu,
            ivConnectLine, ivConnectWechat, ivCreateArrow, ivFeatureAi, ivFeatureLock,
            ivFeatureOpen, ivFeishu, ivMascot, ivWechat, llBottomDock,
            llBottomSolid, llConnect, llOnline, llSheet,
            nsvContent, statusBar, tvAssign, tvBannerHint, tvCreate,
            tvFeatureLockDesc, tvFeatureLockTitle, tvFeatureOpenDesc, tvFeishu, tvOnline,
            tvSubtitle, tvTitle, tvWechat, viewBannerMask, viewBottomFade,
            viewFsHolder, viewWechatHolder, vpBanner,
        ).apply { binding = this }
    }

    override fun isFragmentHost() = true

    // Stays null until inflateBinding runs and is set back to null in onDestroy, so every use goes
    // through a null-safe call.
    private var binding: ClawIntroBinding? = null
    // Created only when there is more than one banner, so touch and destroy handling must tolerate
    // null.
    private var bannerAutoScroller: BannerAutoScroller? = null
    private var bannerPageCallback: ViewPager2.OnPageChangeCallback? = null
    private var animatorSet: AnimatorSet? = null
    private var isStarted = false
    // Scoped to the activity through ViewModelProvider(activity), so other owners of the same
    // activity get the same instance.
    override val viewModel by lazy { ViewModelProvider(activity)[ClawIntroViewModel::class.java] }
    // Also read by the page callback, which is why onDestroy resets it to empty instead of leaving
    // stale items.
    private var banners: List<ClawIntroBannerItem> = emptyList()

    // A missing or blank extra becomes an empty string, which is stored as a null source and
    // leaves the "from" property out of the event entirely.
    override fun handleIntent(intent: Intent) {
        val from = intent.getStringExtra("extra_from").orEmpty()
        Analytics2.introSource = from.ifBlank { null }
        Analytics.trackEventWithDefaults(
            "claw_intro_show",
            LinkedHashMap<String, Any>().apply {
                if (from.isNotBlank()) put("from", from)
            }
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Passes isLight = false to the status bar helper, so the light-bars option is turned off
        // for this screen.
        StatusBarHelper.setLightStatusBars(activity = activity, isLight = false)
        val from = activity.intent.getStringExtra("extra_from").orEmpty()
        Analytics2.introSource = from.ifBlank { null }
        Analytics.trackEventWithDefaults(
            "claw_intro_show",
            LinkedHashMap<String, Any>().apply {
                if (from.isNotBlank()) put("from", from)
            }
        )
        // This runs as a one-shot listener: on the first layout it sets the pivot at the
        // horizontal centre and five sixths of the height, then removes itself so later layouts do
        // not reapply it. For a 600 px tall diagram, pivotY is 500, so the 1.05 scale grows mostly
        // upward.
        binding?.let { inner ->
            val mockDiagram = inner.clDiagram
            mockDiagram.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        mockDiagram.apply {
                            pivotX = (right - left) / 2f
                            pivotY = (bottom - top) * 5f / 6f
                            scaleX = 1.05f
                            scaleY = 1.05f
                        }
                        mockDiagram.removeOnLayoutChangeListener(this)
                    }
                })
            val llBottomDock = inner.llBottomDock
            // Bottom padding is the navigation bar inset plus 12 dp. For example, with a density
            // of 3 and an inset of 48 px, the padding is 48 + 36 = 84 px. The insets are returned
            // unconsumed, so dispatch continues normally.
            ViewCompat.setOnApplyWindowInsetsListener(llBottomDock as View) { v, insets ->
                val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val dp12 = (12 * v.context.resources.displayMetrics.density).toInt()
                v.updatePadding(bottom = bottomInset + dp12)
                insets
            }
            // Asks for a fresh insets pass so the listener also runs when insets were dispatched
            // before it was set.
            ViewCompat.requestApplyInsets(llBottomDock as View)
        }
        binding?.let { binding ->
            banners = listOf(
                ClawIntroBannerItem(R.drawable.ic_openclaw_banner_1, R.string.str_claw_intro_banner_hint),
                ClawIntroBannerItem(R.drawable.ic_openclaw_banner_2, R.string.str_claw_intro_banner_hint_2),
                ClawIntroBannerItem(R.drawable.ic_openclaw_banner_3, R.string.str_claw_intro_banner_hint_3),
                ClawIntroBannerItem(R.drawable.ic_openclaw_banner_4, R.string.str_claw_intro_banner_hint_4),
                ClawIntroBannerItem(R.drawable.ic_openclaw_banner_5, R.string.str_claw_intro_banner_hint_5),
            )
            val pager = binding.vpBanner
            pager.adapter = BannerPagerAdapter(banners)
            val indicator = binding.bannerIndicator
            // With zero or one banner, the indicator is hidden and no auto-scroller is created
            // below.
            indicator.visibility = if (banners.size > 1) View.VISIBLE else View.GONE
            // 引导页轮播图指示器仅用于展示，不允许手动点击/切换。
            indicator.setDotsClickable(false)
            binding.clBanner.setOnUserTouchChanged { touching ->
                // The banner does not page on its own while the user's finger is on it.
                if (touching) bannerAutoScroller?.stopLoop() else bannerAutoScroller?.startLoop()
            }
            // Shows the first hint right away, without waiting for the first page-selected
            // callback.
            banners.getOrNull(0)?.let { binding.tvBannerHint?.setText(it.hintRes) }
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                // Using coerceAtLeast(1) avoids a modulo by zero once onDestroy has emptied the
                // list. For example, position 7 with 5 banners maps to index 2; with an empty
                // list, getOrNull yields null and nothing changes.
                override fun onPageSelected(position: Int) {
                    // The looping adapter repeats the banners, so the page wraps to its banner index.
                    banners.getOrNull(position % banners.size.coerceAtLeast(1))?.let { item ->
                        binding.tvBannerHint?.apply {
                            setText(item.hintRes)
                        }
                    }
                }
            }
            // Kept in a field so onDestroy can unregister this exact callback.
            bannerPageCallback = pageCallback
            pager.registerOnPageChangeCallback(pageCallback)

            if (banners.size > 1) {
                val scroller = BannerAutoScroller(pager)
                // Infinite mode is set on both the scroller and its loop helper; the helper may be
                // null, in which case only the scroller is flagged.
                scroller.isInfinite = true
                scroller.loopHelper?.isInfinite = true
                scroller.startLoop()
                indicator.attachToPager(pager)
                val lifecycleHost = activity
                // An observer is created only if the scroller has none yet, so a single one is
                // added to the activity lifecycle. onDestroy removes that same observer.
                if (scroller.lifecycleObserver == null) {
                    scroller.lifecycleObserver = BannerLifecycleObserver(scroller)
                }
                scroller.lifecycleObserver?.let { lifecycleHost.lifecycle.addObserver(it) }
                scroller.attach()
                bannerAutoScroller = scroller
            }
        }
        binding?.let { binding ->
            val target = binding.clCreateArea
            val root = binding.root
            // The scroll view is used below as the one ancestor whose padding clipping is left on.
            val scroller = this.binding?.nsvContent
            // Let the pulsing create area draw outside its ancestors' bounds up to the root
            var p: ViewParent? = target.parent
            // The walk climbs from the create area's parent up to and including the root, then
            // stops. Without it, the 1.05 pulse would be cut off at the edges of the enclosing
            // layouts.
            while (p is ViewGroup) {
                p.clipChildren = false
                // The scroll view keeps clipToPadding, so scrolled content is still clipped at its
                // padding edge.
                if (p !== scroller) {
                    p.clipToPadding = false
                }
                if (p === root) break
                p = p.parent
            }
            // Each axis goes 1.0 to 1.05 and back to 1.0, repeating forever in reverse mode.
            val scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.05f, 1.0f)
            val scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.05f, 1.0f)
            scaleX.repeatCount = ObjectAnimator.INFINITE
            scaleY.repeatCount = ObjectAnimator.INFINITE
            scaleX.repeatMode = ObjectAnimator.REVERSE
            scaleY.repeatMode = ObjectAnimator.REVERSE

            val set = AnimatorSet()
            set.playTogether(scaleX, scaleY)
            // The set's duration is applied to each child animator, so each pass of a child lasts
            // 1000 ms.
            set.duration = 1000
            set.start()

            // Kept in a field so the tab clicks and onDestroy can stop it.
            animatorSet = set
        }
        // A debounced click closes the host activity.
        binding?.ivBack?.onDebouncedClick { activity.finish() }
        binding?.ivFeatureAi?.onDebouncedClick {
            Analytics.trackEventWithDefaults(
                Analytics2.INTRO_JUMP_CLICK,
                mapOf(Analytics2.KEY_TAB_NAME to Analytics2.TAB_CLAW_SKILL)
            )
            // 准备跳转到 ClawHome2 前，取消正在运行的动画
            animatorSet?.let {
                // cancel is called first; end is called only if the set still reports that it is
                // running. The field is then cleared so onDestroy does not touch the set again.
                it.cancel()
                if (it.isRunning) {
                    it.end()
                }
            }
            animatorSet = null
            // 切换并选中 Claw Tab
            (activity as? ClawHome2Activity)?.switchToClawTab(ClawHome2Activity.TAB_CLAW)
        }
        binding?.clCreateArea?.onDebouncedClick {
            Analytics.trackEventWithDefaults(
                Analytics2.INTRO_JUMP_CLICK,
                mapOf(Analytics2.KEY_TAB_NAME to Analytics2.TAB_CHAT_ROOM)
            )
            // 准备跳转到 ClawHome2 前，取消正在运行的动画
            animatorSet?.let {
                it.cancel()
                if (it.isRunning) {
                    it.end()
                }
            }
            animatorSet = null
            // A new pending task is stored only if none is pending, so repeated taps keep the
            // first one. Its name carries the current time in milliseconds.
            if (!NewTaskPendingStore.hasPending()) {
                NewTaskPendingStore.setPending(
                    name = "new_task_${System.currentTimeMillis()}",
                    avatarRes = R.drawable.avatar_openclaw,
                    prompt = null,
                    from = Analytics.PROPS_FROM_INTRO,
                )
            }
            // Sets the red-dot badge flag before switching to the chat tab.
            Analytics2.BadgeRedDot.present = true
            // 切换并选中聊天 Tab
            (activity as? ClawHome2Activity)?.switchToClawTab(ClawHome2Activity.TAB_CHAT)
        }

        // This runs in the activity's lifecycle scope, so it is cancelled when the activity is
        // destroyed. The load is started in the same coroutine before the state is collected.
        activity.lifecycleScope.launch {
            viewModel.loadMockConnections()
            viewModel.connectionsData.state.collectLatest {
                // Any state that is not a success, or a success with an empty list, hides the
                // connection row. Nothing here ever makes it visible again.
                if (it !is LoadResult.Success || it.data.isEmpty()) {
                    binding?.llConnect?.visibility = View.GONE
                }
            }
        }
    }


    // The order matters: the callback is unregistered, the touch listener is cleared and the
    // scroller is stopped while the binding still exists. The binding is dropped only after these
    // steps, and super runs last.
    override fun onDestroy(owner: LifecycleOwner) {
        bannerPageCallback?.let {
            binding?.vpBanner?.unregisterOnPageChangeCallback(it)
        }
        bannerPageCallback = null
        banners = emptyList()
        binding?.clBanner?.setOnUserTouchChanged(null)
        animatorSet?.cancel()
        animatorSet = null
        bannerAutoScroller?.let { scroller ->
            scroller.stopLoop()
            // Removes the same observer that onCreate added, so the activity lifecycle no longer
            // holds the scroller.
            scroller.lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
        }
        bannerAutoScroller = null
        binding = null
        super.onDestroy(owner)
    }
}
