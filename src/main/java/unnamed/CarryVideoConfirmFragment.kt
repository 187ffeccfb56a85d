/*
 * Builds the carry-video confirmation screen and fills it from the state held by
 * VideoScriptViewModel. createBinding inflates the layout, checks that every required child view
 * exists and stores the result in binding, which onCreate2 and updateItemViews then rely on.
 * onCreate2 attaches a debounced click handler to each control, keeps updateItemViews running on
 * every resume, and asks the view model to load models and start generation before rendering once.
 * updateItemViews copies the model, ratio, resolution, images, talent, slot counts and points into
 * the views. showScriptPopup shows an options list beneath an anchor row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R
import kotlinx.coroutines.launch

/** 搬运视频确认页，对应 fragment_carry_video_confirm.xml：概览 + 积分计算。 */
class CarryVideoConfirmFragment : BaseFragmentBinder() {

    /**
     * Only the apply block in createBinding assigns this, so reading it before createBinding has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCreationBinding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCreationBinding {
        // The layout is inflated without attaching it to container; the caller decides where the
        // root goes.
        val view = inflater.inflate(R.layout.fragment_carry_video_confirm, container, false)
        // 逐个查找必需的子视图，缺失时抛出带资源名的异常
        var id = R.id.box_model
        // Each lookup that fails returns from the labelled run block while id still holds the
        // missing view's ID, and control falls through to the throw below. For example, if
        // box_ratio is absent, id equals R.id.box_ratio and the message names that resource.
        run bind@{
            val boxModel = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.box_ratio
            val boxRatio = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.box_resolution
            val boxResolution = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.btn_generate
            val btnGenerate = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.btn_prev
            val btnPrev = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.iv_model_arrow
            val ivModelArrow = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_model_icon
            val ivModelIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_product_thumb
            val ivProductThumb = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_ratio_arrow
            val ivRatioArrow = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.iv_resolution_arrow
            val ivResolutionArrow = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.layout_balance
            val layoutBalance = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.layout_bottom
            // The result is discarded, but the lookup still acts as a presence check: if this view
            // is missing, binding is aborted like any other.
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.layout_points
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.rowScript
            val rowScript = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.rowVideoTotal
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.rowVideoType
            val rowVideoType = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.shadowOne
            ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.shadowTwo
            ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.thumbArea
            ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@bind
            id = R.id.tv_image_badge
            val tvImageBadge = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_model_desc
            val tvModelDesc = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_model_name
            val tvModelName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_points_balance
            val tvPointsBalance = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_points_cost
            val tvPointsCost = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_ratio
            val tvRatio = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tv_resolution
            val tvResolution = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvScript
            val tvScript = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvTalentName
            val tvTalentName = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvVideoDuration
            val tvVideoDuration = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvVideoTotal
            val tvVideoTotal = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvVideoType
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.tvVideoTypeTag
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            // This return leaves createBinding itself, because run is inline, so the throw below
            // is skipped on success. The cast requires the layout root to be a ConstraintLayout.
            return FragmentCreationBinding(
                view as ConstraintLayout, boxModel,
                boxRatio, boxResolution, btnGenerate, btnPrev, ivModelArrow,
                ivModelIcon, ivProductThumb, ivRatioArrow, ivResolutionArrow, layoutBalance,
                rowScript, rowVideoType, tvImageBadge, tvModelDesc, tvModelName,
                tvPointsBalance, tvPointsCost, tvRatio, tvResolution, tvScript,
                tvTalentName, tvVideoDuration, tvVideoTotal
            ).apply { binding = this }
        }
        // This is reached only when a lookup returned null; getResourceName gives the full
        // package:type/name form of the missing ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * This throws NullPointerException if viewModel is null and ClassCastException if it holds
     * another ViewModel type.
     */
    fun requireViewModel(): VideoScriptViewModel = viewModel!! as VideoScriptViewModel

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // Each control gets its own ClickHandlerLambda, told apart only by the integer 0 to 5
        // passed here.
        binding.btnPrev.setDebouncedClickListener(ClickHandlerLambda(0, this))

        // The three option rows each get a separate handler index, so their actions are told apart
        // only inside ClickHandlerLambda.
        binding.boxModel.setDebouncedClickListener(ClickHandlerLambda(1, this))
        binding.boxRatio.setDebouncedClickListener(ClickHandlerLambda(2, this))
        binding.boxResolution.setDebouncedClickListener(ClickHandlerLambda(3, this))

        binding.layoutBalance.setDebouncedClickListener(ClickHandlerLambda(4, this))

        binding.btnGenerate.setDebouncedClickListener(ClickHandlerLambda(5, this))

        // repeatOnLifecycle restarts its block each time the lifecycle reaches RESUMED and cancels
        // it below that state, so the views are redrawn on every resume. The launched coroutine
        // stays suspended until the owner is destroyed.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                updateItemViews()
            }
        }
        // Models are requested and generation is started before the first render, and that render
        // happens at once instead of waiting for RESUMED.
        requireViewModel().loadModels()
        requireViewModel().startGeneration()
        updateItemViews()
    }

    fun updateItemViews() {
        val m = requireViewModel().selectedModel
        // With no selected model, the name falls back to the select-model prompt and the icon
        // falls back to the default logo below.
        binding.tvModelName.text = m?.name ?: fragment.getString(R.string.str_carry_select_model)

        // 模型图标：有对应渠道图标时用本地资源，否则加载模型自带图标
        if (m != null) {
            val icon = ProviderIcons.getChannelIcon(m.model)
            // ic_default_channel is the value that means no channel icon matched, so only then is
            // the model's own icon loaded, with the same drawable as the fallback.
            if (icon == R.drawable.ic_default_channel) {
                ModelIconLoader.loadIcon(binding.ivModelIcon, m.icon, R.drawable.ic_default_channel)
            } else {
                binding.ivModelIcon.setImageResource(icon)
            }
        } else {
            binding.ivModelIcon.setImageResource(R.drawable.icon_model_logo_default)
        }

        // 模型描述为空白时隐藏
        val description = m?.description.orEmpty()
        binding.tvModelDesc.visibility = if (description.isNotBlank()) View.VISIBLE else View.GONE
        binding.tvModelDesc.text = description

        binding.tvRatio.text = fragment.getString(R.string.str_carry_ratio_value, requireViewModel().aspectRatio)
        binding.tvResolution.text = fragment.getString(R.string.str_carry_resolution_value, requireViewModel().resolution)

        // 缩略图：取第一张状态为 1 的图片，优先用非空白的本地路径
        val firstReady = requireViewModel().imageFiles.firstOrNull { it.status == 1 }
        // If there is no image with status 1, firstReady is null and preferredUrl gets two nulls.
        // A blank local path such as "" also falls through to preferredUrl.
        val imageUrl = firstReady?.localPath?.takeIf { !it.isBlank() }
            ?: TalentImageUrls.preferredUrl(firstReady?.presignUrl, firstReady?.thumbnailUrl)
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so the load stops
        // when the fragment does.
        Glide.with(fragment).load(imageUrl)
            .into(binding.ivProductThumb)

        // The badge shows the ready-image count and is hidden when the count is 0.
        val imgCount = requireViewModel().countReadyImages
        binding.tvImageBadge.visibility = if (imgCount > 0) View.VISIBLE else View.GONE
        binding.tvImageBadge.text = imgCount.toString()

        // 已选达人；视频类型与脚本两行隐藏
        binding.tvTalentName.text = if (requireViewModel().useDefaultTalent) {
            fragment.getString(R.string.str_carry_no_talent)
        } else {
            // Even when the default talent is not used, a null selectedTalent still shows the
            // no-talent text.
            requireViewModel().selectedTalent?.talentName ?: fragment.getString(R.string.str_carry_no_talent)
        }
        binding.rowVideoType.visibility = View.GONE
        binding.rowScript.visibility = View.GONE
        // The total is the number of ready slots, not the number of selected blocks.
        binding.tvVideoTotal.text = fragment.getString(R.string.str_carry_video_total_value, requireViewModel().readySlots.size)
        binding.tvVideoDuration.text = "${requireViewModel().videoDuration}s"
        // The count covers only selected blocks that remain after filterNonRequirementBlocks. It
        // is still written to tvScript even though rowScript was just hidden.
        binding.tvScript.text = ChatUtils.getFormattedString(R.string.str_carry_segment_count, VideoScriptViewModel.filterNonRequirementBlocks(requireViewModel().slotManager.getSelected()).size)

        // 積分
        requireViewModel().updatePointsEstimate()
        // estimatedPoints is read right after updatePointsEstimate, so swapping these two calls
        // would show the estimate from before that update.
        binding.tvPointsCost.text = fragment.getString(R.string.str_carry_points_cost, requireViewModel().estimatedPoints.toInt())
        // The stored balance is a string; a non-numeric or empty value parses to null and is shown
        // as 0.
        binding.tvPointsBalance.text = fragment.getString(R.string.str_carry_points_balance, (UserPrefs.getInstance().getIntegral().toIntOrNull() ?: 0))
    }

    /** 在 anchor 下方弹出选项列表，箭头切换为展开状态。 */
    fun showScriptPopup(
        anchor: LinearLayout,
        arrow: ImageView,
        title: OptionType,
        items: List<ModelOption>,
        selectedId: String,
        onSelect: (ModelOption) -> Unit
    ) {
        // The arrow switches to its expanded image before the popup opens, and ImageLoadCallback3
        // gets the same arrow to run on dismiss.
        arrow.setImageResource(R.drawable.ic_carry_script_expand)
        val bed = fragment.requireContext()
        val popup = CarryOptionsPopup(bed, title, items, selectedId, onSelect)
        // The popup holds onSelect and selectedId, so the selection result goes straight to the
        // caller's callback and not through this fragment.
        popup.onDismiss = ImageLoadCallback3(21, arrow)
        val gap = bed.resources.getDimensionPixelSize(R.dimen.dp_5)
        val popupWindow = popup.window
        // The width adds gap on both sides, and the x offset of -gap centres the popup under the
        // anchor. For example, a 300px anchor with a 10px gap gives a 320px popup that spans from
        // 10px left of the anchor to 10px past its right edge.
        popupWindow.width = anchor.width + gap * 2
        popupWindow.showAsDropDown(anchor, -gap, 0)
    }
}
