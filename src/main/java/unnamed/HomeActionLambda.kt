/*
 * A single Function1 class serves as many home-screen callbacks, and the constructor's kind picks
 * what each call does. invoke(Any?) casts its argument to the type that kind expects and then does
 * one of two things: it hands off to one of four helpers (view clicks, section groups, history
 * sessions, per-section load states), or it handles model-group choice, model header updates,
 * selection refresh and section-state changes inline. Every branch works through the shared
 * HomePreFragment controller, reading and changing its historyModel, preViewModel, adapter,
 * binding and isFirstLoad flag. A caller must pass the argument type that matches its kind, or the
 * cast throws ClassCastException.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiChoiceBean
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.ChoiceRecordBean
import com.solrodor.kmzs.bean.SectionGroupBean
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.product.point.PointChargeActivity
import kotlinx.coroutines.launch

// Shared home-screen callback; [kind] selects which action runs.
class HomeActionLambda(
    private val controller: HomePreFragment,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            // The argument is cast to View, so overload resolution picks invoke(View) rather than
            // calling this method again.
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> invoke(arg as View)

            // Each of these kinds opens the tools list page for the tapped group through
            // openSectionGroup.
            10, 11, 15, 16 -> openSectionGroup(arg as SectionGroupBean)

            // Kind 12 resumes a history session; kind 13 expands or collapses it in the list.
            12, 13 -> handleSession(arg as HistoryUiSession)

            14 -> {
                val group = arg as AiModelGroupBean

                // Starts from the history model's choice and replaces its models with this
                // group's. Clearing first means the choice holds only models resolved from this
                // group, whatever buildChoiceBean filled in.
                val choiceBean = controller.historyModel.buildChoiceBean()
                choiceBean.mGroupModelBean = group
                choiceBean.mChoiceModels.clear()
                val modelsByCode = ModelLoadManager.allModels
                // Codes missing from ModelLoadManager.allModels are skipped. For example, a group
                // with three codes, one of them unknown, yields two chosen models.
                for (model in group.models) {
                    val typeBean: AiModelTypeBean? = modelsByCode[model.code]
                    if (typeBean != null) {
                        choiceBean.mChoiceModels.add(typeBean.aiModelBean)
                    }
                }
                // The choice is applied before tracking, and one select event is logged for each
                // resolved model with the source "home_group_module".
                controller.historyModel.applyChoice(choiceBean)
                choiceBean.mChoiceModels.forEach {
                    AnalyticsEvents.trackDialogueModelSelect(it, "home_group_module")
                }

                // Clearing the shared session id, title and pending chat before opening the input
                // means the next chat carries nothing over from the last session.
                ChatSessionState.lastSessionId = null
                ChatSessionState.lastTitle = ""
                ChatSessionState.pendingChat = null

                controller.openInputChatWithAnim()
            }

            // The state is nullable. A null value matches no LoadState2 branch in handleLoadState,
            // so nothing changes. Kind 27 reaches that method's final branch and updates the video
            // item.
            17, 18, 19, 23, 26, 27 -> handleLoadState(arg as LoadState2?)

            20 -> {
                val list = arg as List<*>
                // Chat history is loaded only when the sections include CHAT_HISTORY. The load
                // runs in the fragment's lifecycleScope, so it is cancelled along with that scope.
                if (controller.preViewModel.hasGroup("CHAT_HISTORY")) {
                    controller.fragment.lifecycleScope.launch {
                        controller.loadChatHistory(list)
                    }
                }
            }

            21 -> {
                // The integral count is refreshed every time, but the history reload runs only
                // when CHAT_HISTORY is present. It uses the same
                // loadForLanguage-then-launchRefresh order as the CHAT_HISTORY branch of kind 25.
                controller.updateIntegralCount()
                if (controller.preViewModel.hasGroup("CHAT_HISTORY")) {
                    controller.preViewModel.loadForLanguage()
                    controller.preViewModel.launchRefresh()
                }
            }

            22 -> {
                val event = arg as ChatUpdateEvent
                val models = event.models

                // With no binding the whole event is dropped, including the default-model fallback
                // below.
                controller.binding?.run {
                    // An empty model list leaves the header views alone. Instead, one hard-coded
                    // default model is installed as the selection and as the only persisted model.
                    if (models.isEmpty()) {
                        val defaultModel = AiModelBean().apply {
                            name = "DeepSeek R1"
                            code = "deepseek-r1"
                            icon = "deepseek"
                        }

                        val newList = mutableListOf(defaultModel)
                        controller.historyModel.updateSelectedModels(newList, false)
                        // Clear then addAll makes persistedModels hold exactly newList, so its
                        // size is 1 here.
                        controller.historyModel.persistedModels.clear()
                        controller.historyModel.persistedModels.addAll(newList)
                    } else {
                        flModelState.isVisible = false
                        val modelCount = models.size
                        // One model fills the single chip. Two or more rebuild the multi-model
                        // row, one icon per model, so three models add three icon views.
                        when (modelCount) {
                            1 -> {
                                llSingleModel.isVisible = true
                                llMultiModel.isVisible = false
                                val model = models.first()

                                // A model still using the default placeholder gets its icon loaded
                                // from iconUrl, with the placeholder passed as well. Any other
                                // iconRes is set directly from resources.
                                if (model.iconRes == com.solrodor.kmzs.R.drawable.icon_model_logo_default) {
                                    ModelIconLoader.loadIcon(
                                        ivChannel,
                                        model.iconUrl,
                                        com.solrodor.kmzs.R.drawable.icon_model_logo_default
                                    )
                                } else {
                                    ivChannel.setImageResource(model.iconRes)
                                }


                                tvChannel.text = model.name
                            }

                            else -> {
                                llSingleModel.isVisible = false
                                llMultiModel.isVisible = true
                                controller.binding?.let { binding ->
                                    val gridLayout = binding.llMultiModel
                                    // The row is emptied first so each event rebuilds it from
                                    // scratch instead of adding icons on top of the old ones.
                                    gridLayout.removeAllViews()

                                    // Inflating with attachToRoot false gives the item layout
                                    // params from gridLayout without attaching it. The addView
                                    // call below is the only place it is added.
                                    models.forEach { model ->
                                        val itemBinding = EmptyStateBinding.inflate(
                                            LayoutInflater.from(controller.fragment.requireContext()),
                                            gridLayout,
                                            false
                                        )

                                        if (model.iconRes ==
                                            com.solrodor.kmzs.R.drawable.icon_model_logo_default
                                        ) {
                                            ModelIconLoader.loadIcon(
                                                itemBinding.iconView as AppCompatImageView,
                                                model.iconUrl,
                                                R.drawable.icon_model_logo_default
                                            )
                                        } else {
                                            (itemBinding.iconView as AppCompatImageView)
                                                .setImageResource(model.iconRes)
                                        }

                                        // Kind 28 matches no branch in invoke(Any?), so it falls
                                        // to the final cast to View. In invoke(View) it reaches
                                        // the else branch and calls onModelChipClick, so tapping
                                        // any icon acts like tapping the model chip.
                                        ViewClickUtils.setDebouncedClickListener(
                                            itemBinding.iconView as AppCompatImageView,
                                            HomeActionLambda(controller, 28)
                                        )


                                        // If the item's params are not MarginLayoutParams, the 4
                                        // dp left margin is skipped and the view is still added.
                                        val params = itemBinding.root.layoutParams as? ViewGroup.MarginLayoutParams

                                        params?.leftMargin = DimenUtils.dpToPx(4)
                                        gridLayout.addView(itemBinding.root)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            24 -> {
                val event = arg as AiChoiceBean?
                event?.let {
                    val adapter = controller.adapter
                    // Only the text-models card is rebound, with the "selection_changed" payload.
                    // RecyclerView passes that payload to the partial bind instead of doing a full
                    // rebind. If no such card exists, indexOfFirst returns -1 and nothing is
                    // notified.
                    adapter.selectedGroup = it.mGroupModelBean
                    // Only the text-models card shows the selected group.
                    val index = adapter.items.indexOfFirst { item -> item is TextModelsItem }
                    if (index >= 0) {
                        adapter.notifyItemChanged(index, "selection_changed")
                    }
                }
            }

            25 -> {
                // A null or unknown state reaches else and does nothing.
                when (val state = arg as SectionsState?) {
                    is LoadingState -> {
                        // While isFirstLoad is true, a loading state does not call
                        // setLoadingVisible at all.
                        if (!controller.isFirstLoad) {
                            controller.setLoadingVisible(false)
                        }
                    }

                    is ErrorState -> {
                        // An error calls setLoadingVisible(true) only after the first load. It
                        // still refreshes the view and clears isFirstLoad, so later states take
                        // the non-first-load paths.
                        if (!controller.isFirstLoad) {
                            controller.setLoadingVisible(true)
                        }
                        controller.binding?.homePreView?.refreshWithDelay()
                        controller.isFirstLoad = false
                    }

                    is SectionsSuccess -> {
                        controller.setLoadingVisible(false)
                        controller.binding?.homePreView?.refreshWithDelay()
                        // Sections are submitted on every success. The per-group preload below
                        // runs once, because hasLoadedData is set before the loop. Kind 0 resets
                        // the flag to false so the next success preloads again.
                        controller.submitSections(state.sections)
                        if (!controller.preViewModel.hasLoadedData) {
                            controller.preViewModel.hasLoadedData = true
                            // Each section's groupCode picks its warm-up. Media and banner groups
                            // are preloaded with false, TEXT_MODELS refreshes controller data,
                            // CHAT_HISTORY reloads the history, and AI_PPT or any unlisted code
                            // does nothing.
                            state.sections.forEach { section ->
                                when (section.groupCode) {
                                    "BANNER" ->
                                        PreloadManager.preloadGroup(controller.preViewModel.context, "BANNER", false)

                                    "RECOMMEND" ->
                                        PreloadManager.preloadGroup(controller.preViewModel.context, "RECOMMEND", false)

                                    "TEXT_MODELS" -> controller.refreshData()
                                    "IMAGE_GENERATION" ->
                                        PreloadManager.preloadGroup(controller.preViewModel.context, "IMAGE_GENERATION", false)

                                    "VIDEO_GENERATION" ->
                                        PreloadManager.preloadGroup(controller.preViewModel.context, "VIDEO_GENERATION", false)

                                    "SHORT_DRAMA" ->
                                        PreloadManager.preloadGroup(controller.preViewModel.context, "SHORT_DRAMA", false)

                                    "AI_PPT" -> {
                                    }

                                    "CHAT_HISTORY" -> {
                                        controller.preViewModel.loadForLanguage()
                                        controller.preViewModel.launchRefresh()
                                    }

                                }
                            }
                        }
                        // Once this is false, later LOADING states in handleLoadState also push
                        // empty lists into their items.
                        controller.isFirstLoad = false
                    }

                    else -> Unit
                }
            }

            else -> invoke(arg as View)
        }
    }

    fun invoke(view: View) {
        when (kind) {
            // Logs the click first. A logged-in VIP user opens the points charge page with source
            // "home". Everyone else, logged out or not VIP, gets the subscribe prompt with
            // "points_icon".
            1 -> {
                Analytics.trackEventSimple("home_pro_click")
                if (UserSessionManager.isLoggedIn()) {
                    if (UserSessionManager.isLoggedIn()) {
                        UserSessionManager.getUserInfo()?.isVip()
                        if (UserSessionManager.getUserInfo()?.isVip() == true) {
                            PointChargeActivity.start(controller.fragment.requireContext(), "home")
                            return
                        }
                    }
                    PremiumGuard.tryShowSubscribe(controller.fragment.requireContext(), "points_icon")
                } else {
                    PremiumGuard.tryShowSubscribe(controller.fragment.requireContext(), "points_icon")
                }
            }

            // Retry path. It hides the loading view, shows the default adapter and resets
            // hasLoadedData so the next SectionsSuccess preloads again. It then sets groupState to
            // LoadingState and force-starts the preload. PreloadManager.appContext is set before
            // startPreload and stays unchanged when the view model has no context.
            0 -> {
                controller.setLoadingVisible(false)
                controller.showDefaultAdapter()
                controller.preViewModel.hasLoadedData = false
                controller.preViewModel.groupState.value = LoadingState
                controller.preViewModel.context?.applicationContext?.let {
                    PreloadManager.appContext = it
                }
                PreloadManager.startPreload(force = true)
            }

            // Kinds 8 and 9 open the same animated chat and differ only in extra_action_type: 1
            // here, 2 below.
            8 -> controller.openChatActivity(bundleOf("extra_is_anim" to true, "extra_action_type" to 1))

            9 -> controller.openChatActivity(bundleOf("extra_is_anim" to true, "extra_action_type" to 2))

            5, 6, 7 -> controller.openInputChatWithAnim()

            4 ->
                controller.historyModel.refreshHome()

            3, 2 -> controller.onModelChipClick()
            else -> controller.onModelChipClick()
        }
    }

    fun handleSession(vy: HistoryUiSession) {
        when (kind) {
            12 -> {
                Analytics.trackEventSimple("dialogue_history_use")
                if (vy.isAiPpt) {
                    // Slides sessions open only while the fragment has a context; otherwise the
                    // tap is ignored.
                    controller.fragment.context?.let {
                        SlidesChatLauncher.openChatByEntry(
                            it,
                            vy.sessionId,
                            vy.businessCode,
                        )
                    }
                } else {
                    // sectionModel.value must be a non-null ModeViewModel, or this cast throws.
                    // Publishing a ChoiceRecordBean carrying only the session id is how a
                    // non-slides session is resumed.
                    val viewModel = controller.sectionModel.value as ModeViewModel
                    val recordBean = ChoiceRecordBean(sessionId = vy.sessionId)
                    // hasLoaded is set before the record is published, so code reacting to
                    // eventLiveData already sees it.
                    viewModel.hasLoaded = true
                    viewModel.eventLiveData.value = recordBean
                }
            }

            else -> {
                // Collapsing clears the flag, drops the session from loadingKeys and resubmits
                // sectionItems. Expanding starts a ListLoadJob in the fragment's lifecycleScope.
                if (vy.isExpand) {
                    vy.isExpand = false
                    controller.loadingKeys.remove(vy.sessionId)
                    controller.adapter.setHistoryList(controller.sectionItems)
                } else {
                    controller.fragment.lifecycleScope.launch {
                        ListLoadJob(vy, controller).run()
                    }
                }
            }
        }
    }

    fun handleLoadState(dw: LoadState2?) {
        // Each kind owns one adapter item: 17 image, 18 all-in-one, 19 banner, 23 text models, 26
        // short drama, and any other kind (27) video. LOADING empties an item only after the first
        // load. SUCCESS passes the current list, or an empty one when it is null. FAILED always
        // empties the item. Null and other states change nothing.
        when (kind) {
            17 -> when (dw) {
                LoadState2.LOADING -> {
                    if (!controller.isFirstLoad) {
                        controller.adapter.updateAiImageItem(dw, emptyList())
                    }
                }

                LoadState2.SUCCESS -> {
                    controller.adapter.updateAiImageItem(
                        dw,
                        controller.preViewModel.imageModels.value ?: emptyList()
                    )
                }

                LoadState2.FAILED -> {
                    controller.adapter.updateAiImageItem(dw, emptyList())
                }

                else -> Unit
            }

            18 -> when (dw) {
                LoadState2.LOADING -> {
                    if (!controller.isFirstLoad) {
                        controller.adapter.updateAllInOneItem(dw, emptyList())
                    }
                }

                LoadState2.SUCCESS -> {
                    controller.adapter.updateAllInOneItem(
                        dw,
                        controller.preViewModel.recommendModels.value ?: emptyList()
                    )
                }

                LoadState2.FAILED -> {
                    controller.adapter.updateAllInOneItem(dw, emptyList())
                }

                else -> Unit
            }

            19 -> when (dw) {
                LoadState2.LOADING -> {
                    if (!controller.isFirstLoad) {
                        controller.adapter.updateBannerItem(dw, emptyList())
                    }
                }

                LoadState2.SUCCESS -> {
                    controller.adapter.updateBannerItem(
                        dw,
                        controller.preViewModel.bannerList.value ?: emptyList()
                    )
                }

                LoadState2.FAILED -> {
                    controller.adapter.updateBannerItem(dw, emptyList())
                }

                else -> Unit
            }

            23 -> {
                // Text models update only when the sections include TEXT_MODELS. Their data comes
                // from ModelLoadManager's shared group and model maps rather than from
                // preViewModel.
                if (controller.preViewModel.hasGroup("TEXT_MODELS")) when (dw) {
                    LoadState2.LOADING -> {
                        if (!controller.isFirstLoad) {
                            controller.adapter.updateTextModelsItem(dw, emptyList(), mutableMapOf())
                        }
                    }

                    LoadState2.SUCCESS -> {
                        controller.adapter.updateTextModelsItem(
                            dw,
                            ModelLoadManager.groupModels,
                            ModelLoadManager.allModels
                        )
                    }

                    LoadState2.FAILED -> {
                        controller.adapter.updateTextModelsItem(dw, emptyList(), mutableMapOf())
                    }

                    else -> Unit
                }
            }

            26 -> when (dw) {
                LoadState2.LOADING -> {
                    if (!controller.isFirstLoad) {
                        controller.adapter.updateShortDramaItem(dw, emptyList())
                    }
                }

                LoadState2.SUCCESS -> {
                    controller.adapter.updateShortDramaItem(
                        dw,
                        controller.preViewModel.shortDramaModels.value ?: emptyList()
                    )
                }

                LoadState2.FAILED -> {
                    controller.adapter.updateShortDramaItem(dw, emptyList())
                }

                else -> Unit
            }

            else -> when (dw) {
                LoadState2.LOADING -> {
                    if (!controller.isFirstLoad) {
                        controller.adapter.updateVideoItem(dw, emptyList())
                    }
                }

                LoadState2.SUCCESS -> {
                    controller.adapter.updateVideoItem(
                        dw,
                        controller.preViewModel.videoModels.value ?: emptyList()
                    )
                }

                LoadState2.FAILED -> {
                    controller.adapter.updateVideoItem(dw, emptyList())
                }

                else -> Unit
            }
        }

    }

    /**
     * Opens the tools list page with the group's code and name. If the fragment has no context,
     * nothing opens.
     */
    fun openSectionGroup(vy: SectionGroupBean) {
        when (kind) {
            11 -> controller.fragment.context?.let {
                RecToolsListActivity.openGroupPage(it, vy.groupCode, vy.groupName)
            }

            10 -> controller.fragment.context?.let {
                RecToolsListActivity.openGroupPage(it, vy.groupCode, vy.groupName)
            }

            else -> controller.fragment.context?.let {
                RecToolsListActivity.openGroupPage(it, vy.groupCode, vy.groupName)
            }
        }
    }
}
