/*
 * Binds one home section row whose body follows a three-state load status: a loading placeholder
 * with sweeping scan lights, a horizontal list of items, or a retry view. bind picks the branch
 * from the ordinal of item.loadState, toggles visibility of the shared views, and rewires click
 * handlers each time. The holder is reused, so scan-light animators, pending layout listeners, the
 * inflated placeholder and the list divider live in fields and are torn down or reused by the next
 * bind. stopAnimators is the single teardown path, and every branch calls it.
 */
package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class LoadStateViewHolder4(
    val host: HomeSectionAdapter,
    val binding: HomeSectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Expected ordinals of the load-state enum; an ordinal outside 0..2 matches no branch, leaving
     * views as the previous bind left them while the click listeners are still rebound.
     */
    companion object {
        private const val STATE_LOADING = 0
        private const val STATE_SUCCESS = 1
        private const val STATE_ERROR = 2
    }

    /**
     * Root of the inflated placeholder stub, cached because a stub can be inflated only once; it
     * stays null if inflation throws, and then the scan lights are skipped.
     */
    var loadingView: View? = null
    /**
     * True only between the start of a loading bind and the next stopAnimators; pending layout
     * listeners check it so a late layout starts no animator after the state has moved on.
     */
    var scanning: Boolean = false
    /**
     * Every running scan-light animator, kept so stopAnimators can cancel them; each repeats
     * forever and would otherwise keep running.
     */
    val animators: ArrayList<Animator> = arrayListOf()
    /**
     * Light views whose layout listener is still attached, each paired with that listener so it
     * can be removed.
     */
    private val layoutListeners: ArrayList<Pair<View, View.OnLayoutChangeListener>> = arrayListOf()

    fun bind(item: SectionGroupVideoItem) {
        binding.title.text = ChatUtils.getString3(R.string.str_home_pre_video_name)

        val state = item.loadState

        val scrollHost = binding.scrollHost
        val stateRoot = binding.flLoadState
        val loadingAnim = binding.ivLoading
        val retryBtn = binding.ivRetryLoad
        val viewAllBtn = binding.tvViewAll

        when (state.ordinal) {
            STATE_LOADING -> {
                // 移除分割线
                itemDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
                itemDecoration = null
                stateRoot.visibility = View.VISIBLE
                loadingAnim.visibility = View.VISIBLE
                loadingAnim.playAnimation()
                retryBtn.visibility = View.GONE

                if (loadingView == null) {
                    // Inflation is tried only while loadingView is null; a failure is swallowed
                    // and tried again on the next loading bind.
                    loadingView = try {
                        binding.loadingStub.inflate()
                    } catch (_: Exception) {
                        null
                    }
                }
                loadingView?.visibility = View.VISIBLE

                scrollHost.visibility = View.GONE
                viewAllBtn.visibility = View.GONE

                // Cancels animators and listeners from any earlier bind before scanning is set, so
                // a repeated loading bind does not stack a second set of sweeps; stopAnimators
                // clears scanning, so it must run first.
                stopAnimators()
                scanning = true

                loadingView?.let { root ->
                    val lightIds = intArrayOf(
                        R.id.ivScanLight1,
                        R.id.ivScanLight2,
                        R.id.ivScanLight3
                    )
                    for (i in lightIds.indices) {
                        val light = root.findViewById<View>(lightIds[i]) ?: continue
                        // A light with a settled layout can start its sweep now; otherwise its
                        // width may still be zero, so the start waits for a layout pass.
                        if (light.isLaidOut && !light.isLayoutRequested) {
                            if (!scanning) continue
                            val parent = light.parent as? View ?: continue
                            val parentWidth = parent.width
                            val lightWidth = light.width
                            // A zero width would give a sweep with no travel, so that light is
                            // skipped.
                            if (lightWidth <= 0) continue

                            // The light moves from one light-width left of its laid-out spot to
                            // parent-width right of it; with a 40 px light in a 300 px parent, the
                            // translation runs from -40 to 300, repeating every 1.5 s at constant
                            // speed.
                            val start = -lightWidth.toFloat()
                            val end = parentWidth.toFloat()

                            val anim = ObjectAnimator.ofFloat(light, View.TRANSLATION_X, start, end).apply {
                                duration = 1500L
                                repeatCount = ValueAnimator.INFINITE
                                interpolator = LinearInterpolator()
                            }
                            animators.add(anim)
                            anim.start()
                        } else {
                            // 尚未完成布局，布局后再启动扫光动画
                            val listener = object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                                ) {
                                    if (!scanning) return
                                    // The listener removes itself once it starts an animator;
                                    // stopAnimators removes any still pending.
                                    val parent = v.parent as? View ?: return
                                    val parentWidth = parent.width
                                    val lightWidth = v.width
                                    // A zero-width layout keeps the listener attached, so a later
                                    // layout with a real width can still start the sweep.
                                    if (lightWidth <= 0) return
                                    v.removeOnLayoutChangeListener(this)

                                    val start = -lightWidth.toFloat()
                                    val end = parentWidth.toFloat()

                                    val anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, start, end).apply {
                                        duration = 1500L
                                        repeatCount = ValueAnimator.INFINITE
                                        interpolator = LinearInterpolator()
                                    }
                                    animators.add(anim)
                                    anim.start()
                                }
                            }
                            // Recorded before attaching so stopAnimators can detach it if the
                            // state changes before the light is ever laid out.
                            layoutListeners.add(light to listener)
                            light.addOnLayoutChangeListener(listener)
                        }
                    }
                }
            }

            STATE_SUCCESS -> {
                stateRoot.visibility = View.GONE
                loadingAnim.visibility = View.GONE
                loadingAnim.pauseAnimation()
                retryBtn.visibility = View.GONE
                loadingView?.visibility = View.GONE

                scrollHost.visibility = View.VISIBLE
                stopAnimators()
                viewAllBtn.visibility = View.VISIBLE

                // 禁用 RecyclerView 默认动画
                binding.recyclerView.itemAnimator = null
                val ctx = itemView.context
                binding.recyclerView.layoutManager =
                    LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)

                // The divider is created and added once, then reused, so repeated success binds do
                // not stack decorations; loading and error remove it and clear the field, so the
                // next success adds a fresh one.
                itemDecoration = itemDecoration ?: run {
                    val builder = ThemedDrawableBuilder(itemView.context)
                    builder.shapeType = GradientDrawable.RECTANGLE
                    builder.cornerRadius = 8.dpToPx()
                    builder.setBackgroundColor(R.color.transparent)
                    val built = ListDividerDecoration(builder)
                    binding.recyclerView.addItemDecoration(built)
                    built
                }

                // Only HomePreChildObj entries reach the adapter and other item types are dropped;
                // clicks on a null item are ignored, others go to the host through
                // ItemActionForwarder with the fixed argument 4.
                val dataList = item.items.toMutableList()
                val forwarder = ItemActionForwarder(host, 4)
                binding.recyclerView.adapter = HomeFunctionAdapter(
                    lists = dataList.filterIsInstance<com.solrodor.kmzs.bean.HomePreChildObj>()
                ) { position, obj -> if (obj != null) forwarder.forward(position, obj) }
            }

            STATE_ERROR -> {
                // Same divider teardown as in loading, so the hidden list keeps no decoration.
                itemDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
                itemDecoration = null
                stateRoot.visibility = View.VISIBLE
                loadingAnim.visibility = View.GONE
                loadingAnim.pauseAnimation()
                retryBtn.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE

                scrollHost.visibility = View.GONE
                viewAllBtn.visibility = View.GONE

                stopAnimators()
            }
        }

        // Listeners are reassigned on every bind so the clicks use the current item.
        // Retry reloads the video group; view all opens it.
        retryBtn.setDebouncedClickListener(ClickHandler4(host, 6))
        viewAllBtn.setDebouncedClickListener(HomeClickHandler(host, item, 0))
    }

    /**
     * Clears scanning first so a layout listener firing during teardown returns early, then
     * cancels and forgets every animator and detaches every pending listener; a second call finds
     * empty lists and does nothing more.
     */
    fun stopAnimators() {
        scanning = false
        animators.forEach { it.cancel() }
        animators.clear()
        layoutListeners.forEach { (v, l) -> v.removeOnLayoutChangeListener(l) }
        layoutListeners.clear()
    }

    /**
     * Divider added in the success state; null whenever the list has no divider attached.
     */
    var itemDecoration: ListDividerDecoration? = null
}
