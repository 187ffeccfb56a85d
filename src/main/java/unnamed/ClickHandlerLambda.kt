/*
 * Routes clicks and option picks on the video confirm page through one function object whose
 * behaviour is fixed by the index given at construction. Through the untyped entry, indexes 0 to 5
 * pass a View to the view overload, 6 to 8 pass a ModelOption to onOptionSelected, and any other
 * index takes a list of record ids. The view actions go back, open popups for model, ratio or
 * resolution, open a recharge or subscription screen, or log the click and check points before
 * generating. Every action reaches the fragment, binding and view model through the
 * ConfirmPageActions wrapper.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solrodor.kmzs.business.carryvideo.record.CarryVideoRecordActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import com.solrodor.kmzs.business.product.subscribe.SubscribeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClickHandlerLambda(
    private val index: Int,
    page: CarryVideoConfirmFragment
) : (Any?) -> Unit {
    /** The page, with its view model typed ([ConfirmPageActions]). */
    private val owner = ConfirmPageActions(page)

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> invoke(p1 as android.view.View)
            1 -> invoke(p1 as android.view.View)
            2 -> invoke(p1 as android.view.View)
            3 -> invoke(p1 as android.view.View)
            4 -> invoke(p1 as android.view.View)
            5 -> invoke(p1 as android.view.View)
            6 -> onOptionSelected(p1 as ModelOption)
            7 -> onOptionSelected(p1 as ModelOption)
            8 -> onOptionSelected(p1 as ModelOption)
            else -> {
                val recordIds = p1 as List<String>
                CarryVideoRecordActivity.Companion.start(
                    owner.fragment.requireContext(),
                    owner.viewModel.strategy.channel(),
                    recordIds
                )
                // Both flags are assigned before the refresh is launched, so the refresh coroutine
                // sees them already set.
                owner.viewModel.needsReset = true
                owner.viewModel.autoSelectTalent = true
                // The refresh runs on the IO dispatcher inside the fragment's lifecycleScope, so
                // it is cancelled once that lifecycle is destroyed.
                owner.fragment.lifecycleScope.launch(Dispatchers.IO) {
                    owner.viewModel.contextRefreshCoroutine()
                }
            }
        }
    }

    /**
     * Handles view clicks; here index 5 and any index outside 0 to 4 take the generate path.
     */
    fun invoke(view: android.view.View) {
        when (index) {
            0 -> owner.fragment.findNavController().popBackStack()
            1 -> {
                // Each eligible model becomes a popup option whose id is its model code, which the
                // selection callback later matches against a fresh list.
                val options = owner.viewModel.getEligibleModels().map {
                    ModelOption(
                        id = it.model,
                        title = it.name,
                        subtitle = it.description,
                        modelCode = it.model,
                        iconUrl = it.icon
                    )
                }
                if (options.isNotEmpty()) {
                    owner.showScriptPopup(
                        anchor = owner.binding.boxModel,
                        arrow = owner.binding.ivModelArrow,
                        type = OptionType.MODEL,
                        options = options,
                        currentId = owner.viewModel.selectedModel?.model.orEmpty(),
                        onSelected = { option ->
                            val selected = owner.viewModel.getEligibleModels().firstOrNull { it.model == option.id }
                            if (selected != null) {
                                // modelCode is cleared first, then defaults are chosen for the new
                                // model before views refresh; if the picked id no longer matches
                                // an eligible model, nothing changes.
                                owner.viewModel.modelCode = null
                                owner.viewModel.selectedModel = selected
                                owner.viewModel.selectDefaults()
                                owner.updateViews()
                            }
                        }
                    )
                }
            }
            2 -> {
                // Ratios come from the selected model; with no model selected the list is empty
                // and no popup opens.
                val ratios = owner.viewModel.selectedModel?.aspectRatios.orEmpty()
                if (ratios.isNotEmpty()) {
                    owner.showScriptPopup(
                        anchor = owner.binding.boxRatio,
                        arrow = owner.binding.ivRatioArrow,
                        type = OptionType.CONFIG,
                        options = ratios.map { ModelOption(id = it, title = it, ratio = it) },
                        currentId = owner.viewModel.aspectRatio,
                        onSelected = { option ->
                            owner.viewModel.aspectRatio = option.id
                            owner.viewModel.updatePointsEstimate()
                            owner.updateViews()
                        }
                    )
                }
            }
            3 -> {
                // Each resolution string serves as both option id and title, and a pick
                // re-estimates points before views refresh, so the shown cost follows it.
                val resolutions = owner.viewModel.getResolutionsForDuration()
                if (resolutions.isNotEmpty()) {
                    owner.showScriptPopup(
                        anchor = owner.binding.boxResolution,
                        arrow = owner.binding.ivResolutionArrow,
                        type = OptionType.CONFIG,
                        options = resolutions.map { ModelOption(id = it, title = it) },
                        currentId = owner.viewModel.resolution,
                        onSelected = { option ->
                            owner.viewModel.resolution = option.id
                            owner.viewModel.updatePointsEstimate()
                            owner.updateViews()
                        }
                    )
                }
            }
            4 -> {
                val sourceType = ChannelSourceUtil.channelSourceType(owner.viewModel.strategy.channel())
                // A user counts as VIP only when logged in and the user info reports VIP; missing
                // user info opens the subscription screen rather than point charge.
                val isVip = UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()?.isVip() == true
                if (isVip) {
                    PointChargeActivity.Companion.start(owner.fragment.requireContext(), sourceType)
                } else {
                    SubscribeActivity.Companion.start(owner.fragment.requireContext(), sourceType)
                }
            }
            else -> {
                // The event sends the model name (empty when none), the last stored talent id, the
                // channel label and the ready slot count floored at 1, so zero ready slots report
                // 1.
                val modelName = owner.viewModel.selectedModel?.name ?: ""
                val talentId = VideoScriptViewModel.Companion.loadLastTalentId()
                Analytics.trackEventWithDefaults(
                    "commerce_generate_click",
                    mapOf(
                        "model" to modelName,
                        "balance_points" to talentId.toString(),
                        "mode" to ChannelSourceUtil.channelSourceLabel(owner.viewModel.strategy.channel()),
                        "video_total_count" to maxOf(1, owner.viewModel.getReadySlots().size).toString()
                    )
                )
                // Generation runs only from onProceed, after the guard has checked the estimated
                // points for this channel.
                PointGuard.checkPointsAndProceedFromFragment(
                    fragment = owner.fragment,
                    requiredPoints = owner.viewModel.estimatedPoints,
                    channel = ChannelSourceUtil.channelSourceType(owner.viewModel.strategy.channel()),
                    onProceed = {
                        owner.viewModel.generateClickLambda(owner.page)
                    }
                )
            }
        }
    }

    /**
     * Applies a popup choice: 6 switches the model, 7 sets the aspect ratio, and 8 or any other
     * index sets the resolution.
     */
    fun onOptionSelected(option: ModelOption) {
        when (index) {
            6 -> {
                val selected = owner.viewModel.getEligibleModels().firstOrNull { it.model == option.id }
                if (selected != null) {
                    owner.viewModel.modelCode = null
                    owner.viewModel.selectedModel = selected
                    owner.viewModel.selectDefaults()
                    owner.updateViews()
                }
            }
            // Ratio and resolution changes call updatePointsEstimate before refreshing views,
            // while the model branch calls selectDefaults instead.
            7 -> {
                owner.viewModel.aspectRatio = option.id
                owner.viewModel.updatePointsEstimate()
                owner.updateViews()
            }
            else -> {
                owner.viewModel.resolution = option.id
                owner.viewModel.updatePointsEstimate()
                owner.updateViews()
            }
        }
    }
}
