/*
 * Shows a full-height bottom sheet with one tab per scored answer. Each tab shows its star rating,
 * four sub-scores as animated bars, and its up or down vote. onStart builds the tabs and wires the
 * buttons, and selectedIndex is the state they share: each vote is written to the item at that
 * index and reported to the listener. A like is recorded only when the praise animation finishes,
 * while a down vote is handed on as an app event. dismiss stops the running animations before the
 * sheet closes.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.VoteStatus
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.HorizontalProgressView
import com.talmevan.kitcommon.log.LogHelper

/**
 * selectedIndex is the tab shown first, and each tab selection then overwrites it. bindTabs reads
 * mLists at that index before adding any tab, so the list needs an item there.
 */
class ModelScoreDialog(
    context: Context,
    internal var selectedIndex: Int,
    private val mLists: List<PptDraftState>,
    private val mOnItemStatusListener: (PptDraftState) -> Unit
) : BottomSheetDialog(context, R.style.BottomSheetDialog) {

    companion object {
        private const val TAG = "ModelScoreDialog"
        const val DEFAULT_INDEX = 0
        /**
         * Any text that toFloat rejects gives 0f instead of an exception, so a missing score shows
         * as 0.0 with an empty bar.
         */
        fun String.safeToFloat(): Float {
            return try {
                this.toFloat()
            } catch (e: Exception) {
                0f
            }
        }
        /**
         * Cancels any running bar animation and animates from the bar's current progress to the
         * target, so a tab switch moves on from where the bar stands.
         */
        fun HorizontalProgressView.setProgressWithAnim(progress: Float){
            cancelAnimator()
            startProgress = this.progress
            endProgress = progress
            progressAnimator = ObjectAnimator.ofFloat(this, "progress",startProgress,endProgress)
            progressAnimator.interpolator = animInterpolator
            // 动画时长与进度变化量成正比
            val distance = Math.abs(startProgress - endProgress)
            // animationTotalTime is the time for a full 0 to 100 sweep. Going from 20 to 80 takes
            // 60/100 of it, and an unchanged value gives a zero duration.
            val duration = (distance / 100f * animationTotalTime).toLong()
            progressAnimator.duration = duration
            progressAnimator.addUpdateListener { animation: ValueAnimator ->
                this.progress = animation.animatedValue as Float
            }
            progressAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    cancelAnimator()
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }

            })
            progressAnimator.start()
        }
    }

    /**
     * The binding is inflated on first use by setContentView in onCreate, and bindTabs, bindScore
     * and dismiss all reach that same instance.
     */
    internal val binding by lazy { ModelScopeBinding.inflate(layoutInflater) }

    /** The scored answers, one per tab (the vote buttons act on items[selectedIndex]). */
    internal val items: List<PptDraftState> get() = mLists

    /** Told each item whose vote changes. */
    internal val onItemStatusListener: (PptDraftState) -> Unit get() = mOnItemStatusListener


    private fun bindTabs() {
        binding.tabLayout.tabRippleColor = null
        // The listener is added before any tab exists, and addTab is called with setSelected
        // false. As a result, the first real selection is the one posted at the end of this
        // method.
        binding.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedIndex = tab.position
                // An index outside the list is ignored. Otherwise the item is reported to the
                // listener and its scores are bound again.
                mLists.getOrNull(selectedIndex)?.let {
                    mOnItemStatusListener(it)
                    bindScore(it)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {


            }

        })

        // Binds the starting item at once, so scores show before the posted tab selection runs.
        bindScore(mLists.get(selectedIndex))
        val mTabLayout = binding.tabLayout
        val tabStrip = mTabLayout.getChildAt(0)
        // The first child of the TabLayout is its strip of tab views, so this padding insets the
        // whole row by 11dp on each side.
        tabStrip?.setPadding(11.dp, 0, 11.dp, 0)
        mLists.forEachIndexed { index, item ->
            val tab = binding.tabLayout.newTab()
            val itemBinding = TabScoreItemLayoutBinding.inflate(layoutInflater)
            ProviderIcons.getChannelIcon(item.style.lowercase()).let {
                itemBinding.tabImg.setImageResource(it)
            }
            itemBinding.tabName.text = item.topic
            tab.customView = itemBinding.root
            binding.tabLayout.addTab(tab, false)
        }

        // Measures every item's infoTitle in a separate text view at screen width minus 28dp, with
        // no height limit, and keeps the tallest. This way the scroll area keeps one height across
        // tabs.
        var maxH = 0
        mLists.forEach {
            val itemBinding = ItemTextLayoutBinding.inflate(layoutInflater)
            itemBinding.tvScopeDetail.text = it.infoTitle
            val sceneType =
                Resources.getSystem().displayMetrics.widthPixels - 28.dp
            itemBinding.tvScopeDetail.measure(
                View.MeasureSpec.makeMeasureSpec(sceneType, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
            )
            LogHelper.e(TAG, "measure:${itemBinding.tvScopeDetail.measuredHeight}")
            if (itemBinding.tvScopeDetail.measuredHeight > maxH)
                maxH = itemBinding.tvScopeDetail.measuredHeight
        }
        // The cap is four lines of the real detail view plus its vertical padding. For example,
        // 4*20+8+8 gives 96px: a tallest text of 60px gives 60, and longer texts scroll inside 96.
        val maxDisplayHeight = binding.tvScopeDetail.lineHeight * 4+binding.tvScopeDetail.paddingTop+binding.tvScopeDetail.paddingBottom
        LogHelper.e(TAG, "maxDisplayHeight:${maxDisplayHeight},maxH:${maxH}")
        ConstraintSet().apply {
            clone(binding.clScrollView)
            constrainHeight(R.id.scrollTextView,minOf(maxDisplayHeight,maxH))
            applyTo(binding.clScrollView)
        }
        // The selection is posted so it runs after the tabs are laid out. It triggers
        // onTabSelected for selectedIndex, which reports and binds that item.
        binding.tabLayout.post {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedIndex), true)
        }
    }

    /**
     * Hands the item to the home page's down-vote sheet (event 6), which asks for the reasons and
     * records the vote there; onConfirm runs only for a vote confirmed here, so nothing is marked
     * before the user picks a reason.
     */
    private fun showCompatVoteDialog(item: PptDraftState?, onConfirm: (Boolean) -> Unit) {
        item ?: return
        AppEventBus.getDefault().post(EventMsg(6, item))
    }

    private fun bindScore(item: PptDraftState) {
        // Every bind starts the detail text back at its top.
        binding.scrollTextView.scrollTo(0, 0)

        binding.ratingBar.rating = item.infoSummary.safeToFloat()
        binding.tvRatingNum.text = getFormattedString(R.string.str_rating_text, item.infoSummary.safeToFloat().toString())
        // An infoCount of exactly 1 shows the roundGreat badge, and any other value hides it.
        val roundGreatSelected = item.infoCount == 1
        binding.roundGreat.isVisible = roundGreatSelected

        // Scores are on a 0 to 5 scale and the bars on 0 to 100, so 3.5 becomes 70. A null info
        // gives 0.
        binding.exactBar.setProgressWithAnim((item.info?.accuracyScore ?: "").safeToFloat() / 5f * 100f)
        binding.tvExactNumber.text = "${(item.info?.accuracyScore ?: "").safeToFloat()}"


        binding.correlationBar.setProgressWithAnim((item.info?.relevanceScore ?: "").safeToFloat() / 5f * 100f)
        binding.tvCorrelationNumber.text = "${(item.info?.relevanceScore ?: "").safeToFloat()}"

        binding.fullBar.setProgressWithAnim((item.info?.completenessScore ?: "").safeToFloat() / 5f * 100f)
        binding.tvFullNumber.text = "${(item.info?.completenessScore ?: "").safeToFloat()}"

        binding.fluencyBar.setProgressWithAnim((item.info?.processFlowScore ?: "").safeToFloat() / 5f * 100f)
        binding.tvFluencyNumber.text = "${(item.info?.processFlowScore ?: "").safeToFloat()}"
        // A running praise animation is paused before its frame is set from this item's vote. The
        // icon shows its last frame for an up vote and its first otherwise.
        if(binding.ivPraise.isAnimating)
            binding.ivPraise.pauseAnimation()
        binding.ivPraise.progress = if(item.count == VoteStatus.UP.status) 1f else 0f

        // The down icon is selected only when the item's count equals the down status.
        binding.ivTrample.isSelected = item.count == VoteStatus.DOWN.status

        binding.tvScopeDetail.text = item.infoTitle

    }

    /**
     * Stops the praise animation and all four bar animators before closing, so none of them keeps
     * updating the closed sheet.
     */
    override fun dismiss() {
        if(binding.ivPraise.isAnimating)
        binding.ivPraise.pauseAnimation()
        binding.exactBar.cancelAnimator()
        binding.fullBar.cancelAnimator()
        binding.fluencyBar.cancelAnimator()
        binding.correlationBar.cancelAnimator()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The window is stretched to full width and height so the sheet can cover the screen.
        window?.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }

    }

    /**
     * Any exception thrown while building the tabs is swallowed, so the vote and close buttons
     * below are wired anyway.
     */
    override fun onStart() {
        super.onStart()
        try {
            bindTabs()
        } catch (e: Exception) {

        }
        binding.ivPraise.addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                // The like is stored only once the animation ends: the item's count becomes 1, the
                // listener is told, and the down icon is cleared because the two votes exclude
                // each other.
                mLists.getOrNull(selectedIndex)?.let {
                    it.count = 1
                    mOnItemStatusListener(it)

                }
                Analytics.trackEvent("details_like_vote")
                binding.ivTrample.isSelected = false
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

        })
        binding.ivPraise.setDebouncedClickListener {
            // Progress 1 means the like is shown, so a click removes it at once and sets count 0.
            // Otherwise the animation is played, and clicks while it runs are ignored.
            if (binding.ivPraise.progress == 1f){
                binding.ivPraise.progress =  0f
                mLists.getOrNull(selectedIndex)?.let {
                    it.count = 0
                    mOnItemStatusListener(it)
                }
            }else{
                if (binding.ivPraise.isAnimating) return@setDebouncedClickListener
                binding.ivPraise.playAnimation()
            }
        }
        binding.ivTrample.setDebouncedClickListener {
            // A selected down icon is cleared at once, with count 0. Otherwise the current item
            // goes to showCompatVoteDialog, and setting the icon and count -1 is left to its
            // callback.
            if (binding.ivTrample.isSelected){
                binding.ivTrample.isSelected =  false
                mLists.getOrNull(selectedIndex)?.let {
                    it.count = 0
                    mOnItemStatusListener(it)
                }
            }else{
                showCompatVoteDialog(mLists.getOrNull(selectedIndex)) {
                    if (it) {
                        binding.ivTrample.isSelected = true
                        mLists.getOrNull(selectedIndex)?.let {
                            it.count = -1
                            mOnItemStatusListener(it)
                        }
                        Analytics.trackEvent("details_page_stamp")
                    }
                }
            }

        }

        binding.ivClose.setDebouncedClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // The peek height is the full screen height, set after super.show(). The sheet opens fully
        // expanded and can still be dragged down.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = true
    }
}
