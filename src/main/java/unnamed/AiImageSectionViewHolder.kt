/*
 * Binds a home section from an AiImageItem and picks one of three layouts by the ordinal of
 * item.loadState. Ordinal 0 shows a loading animation and a lazily inflated overlay whose scan
 * lights sweep sideways. Ordinal 1 shows a horizontal list with a rounded divider, and ordinal 2
 * shows a retry button. The fields decoration, animators, animating and overlayView keep their
 * values across binds of the same holder, so each branch first undoes what the other branches set
 * up. The retry and view-all click listeners are set after the branch in every case.
 */
package unnamed

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

class AiImageSectionViewHolder(
    val listener: HomeSectionAdapter,
    val binding: ItemSectionAiImageBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept so the divider is added to the inner list only once and is removed on entering state 0
     * or 2. addItemDecoration appends, so adding it on every bind would stack decorations.
     */
    var decoration: ListDividerDecoration? = null

    /**
     * Running sweep animators, at most one per scan light. stopAnimations cancels them and empties
     * the list.
     */
    val animators = ArrayList<ObjectAnimator>()

    var animating = false

    /**
     * Null until the stub is inflated. A ViewStub can be inflated only once, so the view is kept
     * and reused on later binds.
     */
    var overlayView: View? = null

    fun bind(item: AiImageItem) {
        binding.tvTitle.text = ChatUtils.getString3(R.string.str_home_pre_ai_image_name)
        when (item.loadState.ordinal) {
            0 -> {
                val current = decoration
                if (current != null) {
                    binding.recyclerView.removeItemDecoration(current)
                }
                decoration = null
                binding.flLoadState.visibility = View.VISIBLE
                binding.ivLoading.visibility = View.VISIBLE
                binding.ivLoading.playAnimation()
                binding.ivRetryLoad.visibility = View.GONE
                // If inflation throws, overlayView stays null and no lights are animated. The next
                // bind in state 0 tries again.
                if (overlayView == null) {
                    try {
                        val stub = binding.stubOverlay
                        overlayView = stub.inflate()
                    } catch (e: Exception) {
                        // without the overlay the loading state is shown without scan lights
                    }
                }
                overlayView?.visibility = View.VISIBLE
                binding.scrollHost.visibility = View.GONE
                binding.tvViewAll.visibility = View.GONE
                // Cancels lights left from an earlier bind first. stopAnimations also clears
                // animating, so the next line sets it again.
                stopAnimations()
                animating = true
                val overlayView = overlayView
                if (overlayView != null) {
                    for (id in intArrayOf(
                        R.id.ivScanLight1,
                        R.id.ivScanLight2,
                        R.id.ivScanLight3
                    )) {
                        val light = overlayView.findViewById<View>(id)
                        if (light == null) {
                            continue
                        } else if (light.isLaidOut && !light.isLayoutRequested) {
                            if (!animating) {
                                continue
                            }
                            // The parent's width is where the sweep ends. A light without a View
                            // parent, or with zero width, is skipped.
                            val parent = (light.parent as? View) ?: continue
                            val measuredWidth = parent.width
                            val width = light.width
                            if (width <= 0) {
                                continue
                            }
                            // sweeps the light from just left of the parent to its right edge
                            val objectAnimator = ObjectAnimator.ofFloat(
                                light,
                                View.TRANSLATION_X,
                                -width.toFloat(),
                                measuredWidth.toFloat()
                            )
                            // Example: a 40px light in a 300px parent moves from -40 to 300 every
                            // 1.5 s; it repeats forever.
                            objectAnimator.setDuration(1500L)
                            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE)
                            objectAnimator.setInterpolator(LinearInterpolator())
                            animators.add(objectAnimator)
                            objectAnimator.start()
                        } else {
                            // A light that is not laid out yet, or has a layout pending, has no
                            // usable width yet, so it gets a layout-change listener instead of an
                            // animator.
                            light.addOnLayoutChangeListener(
                                ViewLayoutCallback(3 , this)
                            )
                        }
                    }
                }
            }

            1 -> {
                binding.flLoadState.visibility = View.GONE
                binding.ivLoading.visibility = View.GONE
                binding.ivLoading.pauseAnimation()
                binding.ivRetryLoad.visibility = View.GONE
                overlayView?.visibility = View.GONE
                binding.scrollHost.visibility = View.VISIBLE
                stopAnimations()
                binding.tvViewAll.visibility = View.VISIBLE
                // The item animator is turned off, and a new horizontal layout manager
                // (orientation 0) and a new adapter are set on every bind in this state.
                binding.recyclerView.itemAnimator = null
                binding.recyclerView.layoutManager = LinearLayoutManager(
                    itemView.context, 0, false
                )
                var divider = decoration
                // The divider is built only when none is held, so repeated binds in state 1 keep a
                // single decoration.
                if (divider == null) {
                    val builder = ThemedDrawableBuilder(itemView.context)
                    builder.shapeType = 0
                    builder.cornerRadius = CoroutineLauncher.dpToPx(8)
                    builder.setBackgroundColor(R.color.transparent)
                    divider = ListDividerDecoration(builder)
                    binding.recyclerView.addItemDecoration(divider)
                    decoration = divider
                }
                val forwarder = ItemActionForwarder(listener, 0)
                // Only the HomePreChildObj entries of item.items reach the adapter. Clicks pass
                // the position first and then the object to the forwarder.
                binding.recyclerView.adapter = AiImageToolsAdapter(
                    item.items.filterIsInstance<HomePreChildObj>().toMutableList(),
                    true
                ) { obj, position -> forwarder.forward(position, obj) }
            }

            2 -> {
                val current = decoration
                if (current != null) {
                    binding.recyclerView.removeItemDecoration(current)
                }
                decoration = null
                binding.flLoadState.visibility = View.VISIBLE
                binding.ivLoading.visibility = View.GONE
                binding.ivLoading.pauseAnimation()
                binding.ivRetryLoad.visibility = View.VISIBLE
                overlayView?.visibility = View.GONE
                binding.scrollHost.visibility = View.GONE
                binding.tvViewAll.visibility = View.GONE
                stopAnimations()
            }
        }
        // Reached for every ordinal, including ones no branch handles, so both buttons get fresh
        // listeners on each bind.
        binding.ivRetryLoad.setDebouncedClickListener(
            ClickHandler4(listener, 0)
        )
        binding.tvViewAll.setDebouncedClickListener(
            HomeImageClickListener(listener, item, 0)
        )
    }

    /**
     * Each sweep repeats forever and would keep running after the holder changes state, so every
     * animator is cancelled. The list is then emptied so the next start begins with none.
     */
    fun stopAnimations() {
        animating = false
        for (objectAnimator in animators) {
            objectAnimator.cancel()
        }
        animators.clear()
    }

}
