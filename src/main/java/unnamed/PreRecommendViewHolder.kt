/*
 * Binds the pre-recommend section card in one of three load states. Success shows a four-column
 * grid of HomePreChildObj items, loading shows the ivLoading animation with sliding scan lights,
 * and failed shows a retry button. The scan overlay is inflated from loadingStub the first time
 * loading is shown. Running animators and pending layout listeners are kept in lists so
 * stopScanAnimations can end them all. Every bind stops them, and the loading bind then restarts
 * them.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

class PreRecommendViewHolder(
    private val sectionAdapter: HomeSectionAdapter,
    val binding: ItemSectionAllInOneBinding
) : RecyclerView.ViewHolder(binding.root) {

    // ===== 主线程控制 =====
    val animators = mutableListOf<Animator>()
    /**
     * Null until the first loading bind inflates it. It stays null if inflation throws, and then
     * no scan effect shows.
     */
    private var scanLightView: View? = null
    /**
     * Set by startScanAnimForce and cleared by stopScanAnimations. A layout listener that fires
     * after a stop starts no animator.
     */
    var scanning = false
    /**
     * Each light view paired with the listener waiting to animate it, so a stop can detach
     * listeners that have not fired yet.
     */
    private val layoutListeners = mutableListOf<Pair<View, View.OnLayoutChangeListener>>()

    /**
     * Added once while in the success state and removed in the loading and failed states, so the
     * grid never carries two copies.
     */
    private var itemDecoration: GridDividerDecoration?=null
    fun bind(item: AllInOneItem) = binding.run {
        tvTitle.text = ChatUtils.getString3(R.string.str_home_pre_recommend_name)
        when (item.loadState) {
            LoadState2.SUCCESS -> {
                flLoadState.visibility = View.GONE
                ivLoading.visibility = View.GONE
                ivLoading.pauseAnimation()
                ivRetryLoad.visibility = View.GONE
                scanLightView?.visibility = View.GONE
                scrollHost.visibility = View.VISIBLE
                tvViewAll.visibility = View.VISIBLE
                stopScanAnimations()

                // The grid setup is reapplied on every success bind; a new GridLayoutManager and
                // adapter replace the previous ones.
                recyclerView.itemAnimator = null
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.layoutManager =
                    GridLayoutManager(itemView.context, 4)
                if(itemDecoration==null){
                    val context = itemView.context
                    CoroutineLauncher.dpToPx(1)
                    val attrs = context.obtainStyledAttributes(GridDividerDecoration.ATTRS)
                    if (attrs.getDrawable(0) == null) {
                        ColorDrawable(ChatUtils.getColor(android.R.color.white))
                    }
                    attrs.recycle()
                    val spacing = CoroutineLauncher.dpToPx(10)
                    val dividerDrawable = ColorDrawable(ChatUtils.getColor(R.color.transparent))
                    // The later dividerSize and orientation assignments win. The items end up
                    // spaced by a transparent divider of dpToPx(10), not dpToPx(1).
                    itemDecoration = GridDividerDecoration().apply {
                        dividerSize = CoroutineLauncher.dpToPx(1)
                        orientation = RecyclerView.VERTICAL
                        bounds = Rect()
                        divider = dividerDrawable
                        dividerSize = spacing
                        orientation = RecyclerView.VERTICAL
                    }.also {
                        recyclerView.addItemDecoration(it)
                    }
                }

                // Only the HomePreChildObj entries of the item's list are shown.
                recyclerView.adapter = HomeRecommendAdapter(item.items.filterIsInstance<HomePreChildObj>(), ItemActionForwarder(sectionAdapter, 1))
            }

            LoadState2.LOADING -> {
                itemDecoration?.let {
                    // Clearing the field lets the next success bind add a fresh decoration.
                    binding.recyclerView.removeItemDecoration(it)
                }
                itemDecoration = null
                flLoadState.visibility = View.VISIBLE
                ivLoading.visibility = View.VISIBLE
                ivLoading.playAnimation()
                ivRetryLoad.visibility = View.GONE

                // 确保扫描视图存在并保持可见（LOADING 状态）
                if (scanLightView == null) {
                    // 如果还没 inflate，先 inflate
                    try {
                        // On later loading binds the stored view is reused, so inflation succeeds
                        // at most once.
                        scanLightView = binding.loadingStub.inflate()
                    } catch (_: Exception) {
                        // 忽略，界面不会显示扫描效果但不会崩
                    }
                }
                scanLightView?.visibility = View.VISIBLE

                scrollHost.visibility = View.GONE
                tvViewAll.visibility = View.GONE

                // 重置并启动扫描动画（首次 show）
                stopScanAnimations() // 确保旧的动画被清理
                // Stopping first drops old animators and listeners, so repeated loading binds
                // don't stack several animators on one light.
                startScanAnimForce()
            }

            LoadState2.FAILED -> {
                itemDecoration?.let {
                    binding.recyclerView.removeItemDecoration(it)
                }
                itemDecoration = null
                flLoadState.visibility = View.VISIBLE
                ivLoading.visibility = View.GONE
                ivLoading.pauseAnimation()
                ivRetryLoad.visibility = View.VISIBLE
                // In the failed state the overlay stays visible but static, because the animations
                // are stopped below.
                scanLightView?.visibility = View.VISIBLE
                scrollHost.visibility = View.GONE
                tvViewAll.visibility = View.GONE
                stopScanAnimations()
            }
        }

        // Listeners are reassigned on every bind so they act on the current item.
        // Retry reloads the RECOMMEND group; view all opens it.
        ivRetryLoad.setDebouncedClickListener(ClickHandler4(sectionAdapter, 1))

        tvViewAll.setDebouncedClickListener(HomeFunctionClickListener(sectionAdapter, item, 0))
    }

    /**
     * Slides each of the three scan lights across its parent, from just past its left edge to the
     * parent's right edge. Each pass takes 1.5 s, linear and repeating forever. For example, a
     * 40px light in a 300px parent moves translationX from -40 to 300. The scanning flag is set
     * before the overlay check, so it is true even with no overlay.
     */
    private fun startScanAnimForce() {
        scanning = true
        val sv = scanLightView ?: return
        val ids = intArrayOf(R.id.ivScanLight1, R.id.ivScanLight2, R.id.ivScanLight3)

        for (i in ids.indices) {
            val light = sv.findViewById<View>(ids[i]) ?: continue

            // 等 layout 完成后再设置属性
            if (!light.isLaidOut || light.isLayoutRequested) {
                val layoutListener = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        if (!scanning) return
                        val parent = v.parent as? View ?: return
                        val start = -v.width.toFloat()
                        val end = parent.width.toFloat()
                        // A pass with zero parent width keeps the listener attached for the next
                        // layout.
                        if (end <= 0 || start >= end) return
                        v.removeOnLayoutChangeListener(this)
                        // Pair equality matches the stored (light, listener) entry, so each light
                        // gets only one animator.
                        layoutListeners.remove(v to this)
                        val animator = ObjectAnimator.ofFloat(v, "translationX", start, end).apply {
                            duration = 1500L
                            repeatCount = ObjectAnimator.INFINITE
                            interpolator = LinearInterpolator()
                        }
                        animators.add(animator)
                        animator.start()
                    }
                }
                layoutListeners.add(light to layoutListener)
                light.addOnLayoutChangeListener(layoutListener)
                continue
            }

            // Lights already laid out start at once. One with zero width is skipped and gets no
            // animator.
            val parent = light.parent as? View ?: continue
            val start = -light.width.toFloat()
            val end = parent.width.toFloat()
            if (light.width <= 0) continue

            val animator = ObjectAnimator.ofFloat(light, View.TRANSLATION_X, start, end).apply {
                duration = 1500L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            animators.add(animator)
            animator.start()
        }
    }
    /**
     * The flag is cleared first so a listener still firing does nothing. Then every waiting
     * listener is detached and every animator cancelled. With nothing running, it just clears
     * empty lists.
     */
    private fun stopScanAnimations() {
        scanning = false
        for ((v, l) in layoutListeners) {
            v.removeOnLayoutChangeListener(l)
        }
        layoutListeners.clear()
        for (a in animators) {
            a.cancel()
        }
        animators.clear()
    }

    }
