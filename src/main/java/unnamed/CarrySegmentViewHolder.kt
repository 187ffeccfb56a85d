/*
 * Binds one carry video-script segment page: two vertical lists, a segment count, section
 * visibility, a regenerate link and a loading skeleton. The holder keeps the id of the segment it
 * shows. Both adapters read that id through a lambda, so setting selectedId and then calling
 * refresh redraws the page for that segment from the view model's slot list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R

class CarrySegmentViewHolder(
    val host: CarryVideoScriptFragment,
    val binding: FragmentCarryVideoScriptPageBinding
) : RecyclerView.ViewHolder(binding.root) {

    var selectedId: Long = -1L
    var isSelected: Boolean = false
    var isLoading: Boolean = false
    var expanded: Boolean = true

    /**
     * Each adapter gets a lambda rather than a value, so it reads selectedId as it is at the time
     * of the call.
     */
    internal val blockAdapter = CarryRequirementAdapter(host) { selectedId }
    val requirementAdapter = CarryScriptBlockAdapter(host) { selectedId }

    init {
        val ctx = binding.root.context

        binding.rvRequirements.layoutManager = LinearLayoutManager(ctx)
        binding.rvRequirements.adapter = blockAdapter

        binding.rvTimeline.layoutManager = LinearLayoutManager(ctx)
        binding.rvTimeline.adapter = requirementAdapter

        binding.tvRegenerate.paintFlags =
            binding.tvRegenerate.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG

        binding.tvRegenerate.setDebouncedClickListener(
            ActionLambda6(13, host, this)
        )
    }

    fun refresh() {
        val vm = host.scriptViewModel
        // If no slot has this localId, refresh returns before touching any view. This includes the
        // default -1, unless a slot uses it.
        val segment = vm.slotManager.items.firstOrNull {
            it.localId == selectedId
        } ?: return

        blockAdapter.notifyDataSetChanged()
        requirementAdapter.notifyDataSetChanged()

        binding.tvSegmentCount.text = host.fragment.getString(
            R.string.str_carry_segment_count,
            VideoScriptViewModel.filterNonRequirementBlocks(segment).size
        )

        val hasRequirement = VideoScriptViewModel.findVideoRequirementBlock(segment) != null
        binding.tvRequirementTitle.visibility = if (hasRequirement) View.VISIBLE else View.GONE
        binding.rvRequirements.visibility = if (hasRequirement) View.VISIBLE else View.GONE

        binding.layoutTimelineTitle.visibility =
            if (VideoScriptViewModel.filterNonRequirementBlocks(segment).isNotEmpty()) View.VISIBLE else View.GONE

        // The regenerate link stays disabled while the view model reports isAnyGenerating, not
        // only while this segment generates.
        binding.tvRegenerate.isEnabled = !vm.isAnyGenerating

        // A generating segment is forced open, and nothing in refresh collapses it again.
        if (segment.status == SlotStatus.GENERATING) {
            expanded = true
        }

        // 显示骨架
        val showSkeleton =
            segment.status == SlotStatus.GENERATING &&
                    !hasRequirement &&
                    VideoScriptViewModel.filterNonRequirementBlocks(segment).isEmpty()

        // Example: a GENERATING segment with no requirement block and no other blocks shows the
        // skeleton, scrolls the content to the top and starts the shimmer. Once any block arrives,
        // the skeleton is hidden and the shimmer stopped.
        with(binding.skeleton.root) {
            visibility = if (showSkeleton) View.VISIBLE else View.GONE
            if (showSkeleton) binding.scrollContent.scrollTo(0, 0)
            if (showSkeleton) startShimmer() else stopShimmer()
        }
    }
}
