/*
 * Shows one page for each slot in the fragment's script view model. Each page inflates a layout,
 * looks up its child views one by one and wraps them in a binding for a CarrySegmentViewHolder.
 * Stable ids come from each slot's localId, so RecyclerView can keep a page view tied to its slot
 * when the list changes. The first bind of a holder attaches the scroll listeners once, and every
 * bind then refreshes the holder.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.ShimmerLayout

    class ScriptPageAdapter(private val fragment: CarryVideoScriptFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        init {
            setHasStableIds(true)
        }

        /**
         * The count is read live from slotManager.items, so the adapter has to be notified
         * whenever that list changes.
         */
        override fun getItemCount(): Int = fragment.scriptViewModel.slotManager.items.size

        override fun getItemId(position: Int): Long {
            // A position outside the list returns NO_ID instead of throwing.
            val slot = fragment.scriptViewModel.slotManager.items.getOrNull(position)
            return slot?.localId ?: RecyclerView.NO_ID
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = android.view.LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.fragment_carry_video_script_page, parent, false)
            // missingId always holds the id of the most recent lookup, so a failed lookup is the
            // one named in the thrown message. For example, if tvRegenerate is absent, the code
            // falls through with missingId equal to R.id.tvRegenerate.
            var missingId = R.id.layoutScriptSkeleton
            val skeletonView = ViewBindings.findChildViewById<View>(view, missingId)
            if (skeletonView != null) {
                // The skeleton view must be a ShimmerLayout, or this cast throws.
                val skeleton = ScriptSkeletonBinding(skeletonView as ShimmerLayout)
                missingId = R.id.layoutTimelineTitle
                val layoutTimelineTitle = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (layoutTimelineTitle != null) {
                    missingId = R.id.rvRequirements
                    val rvRequirements = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (rvRequirements != null) {
                        missingId = R.id.rvTimeline
                        val rvTimeline = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                        if (rvTimeline != null) {
                            // The root itself is the NestedScrollView, so it is passed to
                            // the page binding both as root and as scrollContent.
                            val scrollContent = view as NestedScrollView
                            missingId = R.id.tvRegenerate
                            val tvRegenerate = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvRegenerate != null) {
                                missingId = R.id.tvRequirementTitle
                                val tvRequirementTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvRequirementTitle != null) {
                                    missingId = R.id.tvSegmentCount
                                    val tvSegmentCount = ViewBindings.findChildViewById<TextView>(view, missingId)
                                    if (tvSegmentCount != null) {
                                        val binding = FragmentCarryVideoScriptPageBinding(
                                            scrollContent, skeleton, layoutTimelineTitle, rvRequirements, rvTimeline,
                                            scrollContent, tvRegenerate, tvRequirementTitle, tvSegmentCount
                                        )
                                        return CarrySegmentViewHolder(fragment, binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the lookups above returned null.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every holder comes from onCreateViewHolder as a CarrySegmentViewHolder, so this cast
            // matches that single view type.
            val segmentHolder = holder as CarrySegmentViewHolder
            // A position with no slot leaves the holder as it was, without a refresh.
            val slot = fragment.scriptViewModel.slotManager.items.getOrNull(position) ?: return
            // Holders are reused for different slots, so the slot id is set again on every bind.
            segmentHolder.selectedId = slot.localId
            // isSelected works as a one-time flag for each holder. Without it, every rebind would
            // add another layout listener and replace the touch listener. If the scroll view has
            // no child, the flag is still set and no listener is ever attached to that holder.
            if (!segmentHolder.isSelected) {
                val scrollView = segmentHolder.binding.scrollContent as NestedScrollView
                val contentLayout = scrollView.getChildAt(0)
                if (contentLayout != null) {
                    val host = segmentHolder.host
                    // The dp_24 dimension, in pixels, is passed to the touch listener as its
                    // touchSlop.
                    val touchSlop = host.fragment.requireContext().resources
                        .getDimensionPixelSize(R.dimen.dp_24)
                    contentLayout.addOnLayoutChangeListener(
                        SegmentAutoScrollListener(host, segmentHolder, scrollView, contentLayout)
                    )
                    scrollView.setOnTouchListener(
                        ScrollTouchListener(segmentHolder, segmentHolder.host, scrollView, contentLayout, touchSlop)
                    )
                }
                segmentHolder.isSelected = true
            }
            // Runs on every bind, including rebinds of a holder whose listeners are already
            // attached.
            segmentHolder.refresh()
        }
    }
