package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.NestedScrollableHost

/**
 * Handles the banner row. Ordinal 0 shows the placeholder with a sweeping light, 1 shows the
 * pager, and 2 shows the placeholder without a sweep.
 */
class HomeBannerViewHolder(
    parent: HomeSectionAdapter,
    val binding: ItemSectionBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    val adapter = BannerPagerAdapter2(ItemActionForwarder(parent, 2))
    var mediator: BannerMediator? = null
    var nestedView: View? = null
    var lastIds: List<Long> = emptyList()
    val animators = ArrayList<Animator>()
    var animating = false

    init {
        (binding.scrollHost as NestedScrollableHost).clipToOutline = true
        (binding.vpBanner).let { vp ->
            vp.adapter = adapter
            vp.offscreenPageLimit = 1
            (vp.getChildAt(0) as? RecyclerView)?.apply {
                overScrollMode = View.OVER_SCROLL_NEVER
                edgeEffectFactory = RecyclerView.EdgeEffectFactory()
            }
            vp.registerOnPageChangeCallback(BannerPageChangeListener(this))
        }
    }

    fun bindBanner(item: BannerItem) {
        // Banners with no thumbnail are dropped, so the ids, the count and the auto-scroll below
        // cover only the displayable ones.
        val banners = item.items.filter { !it.bgImageThumbUrl.isNullOrBlank() }
        // Branches follow the declaration order of the load state
        when (item.loadState.ordinal) {
            0 -> {
                binding.flBannerSlot.setVisibility(View.VISIBLE)
                // The stub can be inflated only once. If inflation fails, the exception is
                // swallowed and nestedView stays null, so the placeholder calls below do nothing.
                if (nestedView == null) {
                    try {
                        nestedView = binding.vsPlaceholder.inflate()
                    } catch (_: Exception) {
                    }
                }
                nestedView?.setVisibility(View.VISIBLE)
                binding.scrollHost.setVisibility(View.GONE)
                stopAnimations()
                // This is set after stopAnimations clears it. A later stopAnimations call
                // therefore stops a layout listener that is still pending from starting a sweep.
                animating = true
                nestedView?.findViewById<View>(R.id.ivScanLight1)?.let { stripView ->
                    if (!stripView.isLaidOut || stripView.isLayoutRequested) {
                        stripView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View?,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                v?.removeOnLayoutChangeListener(this)
                                if (animating) {
                                    val laidOutView = v ?: return
                                    val parentView = laidOutView.parent as? View
                                    if (parentView != null) {
                                        val parentWidth = parentView.width.toFloat()
                                        val stripWidth = laidOutView.width.toFloat()
                                        // A strip of width 100 in a 1000-wide parent moves from
                                        // -100 to 1000, which is 1100 px every 1.5 s, starting and
                                        // ending fully outside. A zero-width strip gets no
                                        // animator.
                                        if (stripWidth > 0f) {
                                            // Sweep the light strip across the parent in a loop
                                            val animator = ObjectAnimator.ofFloat(
                                                laidOutView,
                                                View.TRANSLATION_X,
                                                -stripWidth,
                                                parentWidth
                                            )
                                            animator.duration = 1500
                                            animator.repeatCount = ValueAnimator.INFINITE
                                            animator.interpolator = LinearInterpolator()
                                            // Kept so that stopAnimations can cancel it.
                                            animators.add(animator)
                                            animator.start()
                                        }
                                    }
                                }
                            }
                        })
                    } else if (animating) {
                        val parentView = stripView.parent as? View
                        if (parentView != null) {
                            val parentWidth = parentView.width.toFloat()
                            val stripWidth = stripView.width.toFloat()
                            if (stripWidth > 0f) {
                                // Sweep the light strip across the parent in a loop
                                val animator = ObjectAnimator.ofFloat(
                                    stripView,
                                    View.TRANSLATION_X,
                                    -stripWidth,
                                    parentWidth
                                )
                                animator.duration = 1500
                                animator.repeatCount = ValueAnimator.INFINITE
                                animator.interpolator = LinearInterpolator()
                                animators.add(animator)
                                animator.start()
                            }
                        }
                    }
                }
                mediator?.stopLoop()
            }

            1 -> {
                stopAnimations()
                nestedView?.setVisibility(View.GONE)
                val has = banners.isNotEmpty()
                binding.flBannerSlot.setVisibility(if (has) View.VISIBLE else View.GONE)
                binding.scrollHost.setVisibility(if (has) View.VISIBLE else View.GONE)
                if (!has) {
                    mediator?.stopLoop(); return
                }
                val ids = banners.map { it.id }
                // The adapter is reset only when the ordered id list changes. With the same ids,
                // the current items and their reported flags are kept.
                if (ids != lastIds) {
                    lastIds = ids
                    with(adapter) {
                        items.clear(); items.addAll(banners); displayMode = 2; notifyDataSetChanged()
                    }
                }
                updateAutoScroll(banners.size)
                // onPageSelected fires only when the page changes, so the page already on screen
                // is reported here. isReported prevents a double count.
                reportShown((binding.vpBanner).getCurrentItem())
            }

            2 -> {
                binding.flBannerSlot.setVisibility(View.VISIBLE)
                if (nestedView == null) {
                    try {
                        nestedView = binding.vsPlaceholder.inflate()
                    } catch (_: Exception) {
                    }
                }
                nestedView?.setVisibility(View.VISIBLE)
                binding.scrollHost.setVisibility(View.GONE)
                stopAnimations()
                mediator?.stopLoop()
            }
        }
    }

    fun updateAutoScroll(adapterSize: Int) {
        // Looping needs a visible pager and more than one banner. Otherwise any existing loop
        // stops.
        if ((binding.scrollHost).getVisibility() == View.VISIBLE && adapterSize > 1) {
            val m = mediator
            if (m != null) {
                m.startLoop(); return
            }
            val lifecycleOwner = itemView.findViewTreeLifecycleOwner()
            if (lifecycleOwner == null) {
                // Without a lifecycle owner, creating the mediator waits until the view is
                // attached. The listener removes itself after its first attach.
                if (itemView.isAttachedToWindow) updateAutoScroll(adapterSize) else itemView.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            v.removeOnAttachStateChangeListener(this); updateAutoScroll(
                            adapterSize
                        )
                        }

                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                return
            }
            mediator =
                BannerMediator(binding.vpBanner).also {
                    if (it.pageListener == null) it.pageListener =
                        PagerLifecycleObserver(it)
                    it.pageListener?.let(lifecycleOwner.lifecycle::addObserver)
                    // The observer is added to the owner's lifecycle before attach is called.
                    it.attach()
                }
        } else {
            mediator?.stopLoop()
        }
    }

    fun reportShown(pos: Int) {
        if ((binding.scrollHost).getVisibility() != View.VISIBLE) return
        val items = adapter.items
        val item =
            (if (items.isNotEmpty() && pos >= 0) items.getOrNull(pos % items.size) else null) ?: return
        // Each item object is reported at most once.
        if (item.isReported) return
        item.isReported = true
        Analytics.trackEvent("home_banner_show", mapOf("banner_id" to item.id.toString()))
    }

    fun stopAnimations() {
        // The flag is cleared first so that pending layout listeners skip starting a sweep.
        animating = false
        animators.forEach { it.cancel() }; animators.clear()
    }
}
