/*
 * Builds the home screen from a layout whose required children are bound into HomePreBinding, then
 * in onCreate2 hooks those views up to three view models, ModelLoadManager, UserSessionManager,
 * the overlay classes and EventBus. Section data arrives as SectionGroupBean lists, which
 * submitSections turns into adapter items that start in LOADING. Each section's load-state
 * observer then passes its value to a HomeActionLambda of its own kind. History sessions live in
 * sectionItems, and loadingKeys holds the ids of expanded sessions so their rounds are fetched
 * again on reload. Most view steps go through binding?., so they do nothing while binding is null,
 * whether before createBinding or after onDestroy2 clears it.
 */
package unnamed

import androidx.lifecycle.ViewModelProvider

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.HomePreChildObj
import com.solrodor.kmzs.bean.SectionGroupBean
import com.solrodor.kmzs.bean.ShareResBean
import com.solrodor.kmzs.business.home.HomeChatActivity
import com.solrodor.kmzs.business.home.widget.HomeParentPreView
import com.solrodor.kmzs.eventbus.EventMsg
import com.talmevan.kitcommon.widget.StatusBar

import eightbitlab.com.blurview.BlurTarget
import eightbitlab.com.blurview.BlurView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Works through the inherited fragment property for its context, activity, lifecycle scopes and
 * view lifecycle owner.
 */
class HomePreFragment : BaseBindingFragment() {
    /**
     * Set by createBinding and cleared in onDestroy2, so any later listener or collector that
     * reads binding?. skips its view work.
     */
    var binding: HomePreBinding? = null
    /**
     * Created once in onCreate2 for the input-box exposure event, and kept so that its isReported
     * flag lasts across later onCreate2 calls on this instance.
     */
    private var childObj: HomePreChildObj? = null
    val preViewModel by lazy { ViewModelProvider(fragment)[HomePreloadViewModel::class.java] }
    /**
     * Scoped to the host activity, so other fragments of the same activity get the same instance
     * and its chosen models.
     */
    val historyModel by lazy { ViewModelProvider(fragment.requireActivity())[ChatHomeViewModel::class.java] }
    /**
     * Held as a Lazy object rather than a delegate, so the view model is created only when its
     * value is read.
     */
    val sectionModel = lazy { ViewModelProvider(fragment.requireActivity())[ModeViewModel::class.java] }
    var popupHelper: HomeFeatureNavigator? = null
    /**
     * Shown by showDefaultAdapter until a SectionsSuccess group list is available to
     * submitSections.
     */
    private val defaultAdapter = SkeletonAdapter()
    /**
     * Only one dialog is kept, and showModelDialog returns early while it is showing, so repeated
     * chip taps do not stack dialogs.
     */
    private var modelDialog: ChoiceModelDialog? = null
    var isVip = false
    var isFirstLoad = false

    /**
     * History sessions handed to the adapter through setHistoryList; loadChatHistory replaces the
     * whole list and refreshSectionGroup changes one session in place.
     */
    val sectionItems = ArrayList<HistoryUiSession>()
    /**
     * Ids of expanded sessions, without duplicates and in insertion order; an id is removed here
     * once its session has at most one round.
     */
    val loadingKeys = LinkedHashSet<String>()

    /**
     * Each callback is bound to this fragment with a kind number, and the constructor's parameter
     * order decides which callback serves which adapter event, so moving an argument changes
     * behaviour.
     */
    val adapter = HomeSectionAdapter(
        HomeActionLambda(this, 14),
        ModuleClickLambda(this, 3),
        ModuleClickLambda(this, 4),
        ModuleClickLambda(this, 5),
        HomeActionLambda(this, 10),
        HomeGridClickHandler(this, 5),
        ModuleClickLambda(this, 6),
        HomeActionLambda(this, 11),
        HomeGridClickHandler(this, 6),
        ModuleClickLambda(this, 1),
        HomeActionLambda(this, 15),
        HomeGridClickHandler(this, 0),
        ModuleClickLambda(this, 2),
        HomeActionLambda(this, 16),
        HomeGridClickHandler(this, 1),
        HomeGridClickHandler(this, 2),
        HomeActionLambda(this, 12),
        HomeActionLambda(this, 13),
        HomeGridClickHandler(this, 3),
        HomeGridClickHandler(this, 4),
        BeforeSubmitListener(3, this),
    )

    init {
        // && short-circuits, so user info is not read when logged out, and a null user info gives
        // false through the elvis operator.
        isVip = UserSessionManager.isLoggedIn() && UserSessionManager.getUserInfo()?.isVip ?: false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflated with attachToRoot false, so the parent adds the view itself.
        val view = inflater.inflate(R.layout.frag_pre_home_layout, container, false)

        // Every required child must be present; the first missing one is reported by its resource name
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val blurTarget = required<BlurTarget>(R.id.blurTarget)
        val blurView = required<BlurView>(R.id.blurView)
        val clModelChip = required<LinearLayoutCompat>(R.id.clModelChip)
        val clPreInputArea = required<ConstraintLayout>(R.id.clPreInputArea)
        val flModelState = required<FrameLayout>(R.id.flModelState)
        val homePreView = required<HomeParentPreView>(R.id.homePreView)
        val ivArrow = required<AppCompatImageView>(R.id.ivArrow)
        val ivChannel = required<AppCompatImageView>(R.id.ivChannel)
        val ivLoading = required<AppCompatImageView>(R.id.ivLoading)
        val ivPreChoiceFile = required<AppCompatImageView>(R.id.ivPreChoiceFile)
        val ivPreInputOperate = required<AppCompatImageView>(R.id.ivPreInputOperate)
        val ivPreVoiceInput = required<AppCompatImageView>(R.id.ivPreVoiceInput)
        val ivRetryLoad = required<AppCompatImageView>(R.id.ivRetryLoad)
        // Checked for presence only; the binding does not receive this view.
        required<LinearLayout>(R.id.llContent)
        val llMultiModel = required<LinearLayout>(R.id.llMultiModel)
        val llNetErr = required<LinearLayout>(R.id.llNetErr)
        val llSingleModel = required<LinearLayout>(R.id.llSingleModel)
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        val rootView = view as ConstraintLayout
        required<StatusBar>(R.id.statusBar)
        val strRetry = required<AppCompatTextView>(R.id.strRetry)
        val tvChannel = required<AppCompatTextView>(R.id.tvChannel)
        required<AppCompatTextView>(R.id.tvHomeTitle)
        val tvInput = required<AppCompatTextView>(R.id.tvInput)
        val tvIntegralCount = required<AppCompatTextView>(R.id.tvIntegralCount)

        // rootView appears twice in the argument list, first and again after llSingleModel;
        // onCreate2 reads the second one back as binding.rootView.
        val result = HomePreBinding(
            rootView, blurTarget, blurView, clModelChip,
            clPreInputArea, flModelState, homePreView, ivArrow, ivChannel,
            ivLoading, ivPreChoiceFile, ivPreInputOperate, ivPreVoiceInput, ivRetryLoad,
            llMultiModel, llNetErr, llSingleModel, rootView,
            strRetry, tvChannel, tvInput, tvIntegralCount
        )
        // Stored before returning so onCreate2 and every later callback find the views through
        // binding.
        binding = result
        return result
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // Guarded so a fragment that never registered, or already unregistered, is left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // From here on, pending collectors and listeners still running in fragment.lifecycleScope
        // reach no views.
        binding = null
        // Dismissed before the reference is dropped, so no dialog stays on screen for a torn-down
        // view.
        if (modelDialog?.isShowing == true) {
            modelDialog?.dismiss()
        }
        modelDialog = null
        popupHelper = null
        super.onDestroy2(owner)
    }

    /**
     * Order matters where a later step reads what an earlier one set: popupHelper is created
     * before navigator events arrive, preViewModel.context is set before refreshPreload reads it,
     * and binding must already exist for the listener and blur setup.
     */
    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        //曝光
        Analytics.trackEventWithDefaults("home_enter")
        Analytics.trackEventWithDefaults("x_home_enter")

        Analytics.trackEventWithDefaults("home_page_show")

        // EventBus throws if a subscriber registers twice, so a second onCreate2 on the same
        // instance needs this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        popupHelper = HomeFeatureNavigator(fragment.requireActivity())
        // Overlay config is fed to OverlayManager for as long as the view lifecycle lasts, each
        // time the repository emits a new state.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            OverlayRepo.getInstance(fragment.requireContext().applicationContext).state.collect { st ->
                OverlayManager.ingestConfig(fragment.requireContext(), st)
            }
        }

        // Restart model loading when the previous run ended without any result
        val loadJob = ModelLoadManager.loadJob
        // A null job means no load has started yet, so nothing is restarted here; an active job is
        // left to finish.
        if (loadJob != null && !loadJob.isActive && ModelLoadManager.modelTypeList.isEmpty()) {
            ModelLoadManager.reload()
        }

        updateIntegralCount()

        binding?.let {
            // The window's own background fills the blur frame where nothing is drawn behind it.
            val defaultBg = fragment.requireActivity().window.decorView.background
            it.blurView.setupWith(it.blurTarget)
                .setFrameClearDrawable(defaultBg)
                .d()
            // Outline from the background plus clipping keeps the blurred content inside the
            // background's shape.
            it.blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
            it.blurView.clipToOutline = true
        }

        binding?.rootView?.let {//适配
            ViewCompat.setOnApplyWindowInsetsListener(it, ViewConfigDispatcher(13))
        }

        //下拉刷新回调
        binding?.homePreView?.mRefreshListener = {
            refreshData()
        }
        binding?.homePreView?.mScrollEndListener = {
        }
        binding?.homePreView?.refreshWithDelay()

        //首页状态
        preViewModel.groupState.observe(fragment.viewLifecycleOwner) {
            HomeActionLambda(this, 25).invoke(it)
        }

        //基础数据状态
        historyModel.loadState.observe(fragment.viewLifecycleOwner) {
            // Only FAILED swaps the home view for the network-error panel; LOADING and SUCCESS
            // both keep the home view shown.
            setLoadingVisible(it == LoadState2.FAILED)
        }

        // Each section card follows its own load state (HomeActionLambda kinds 17-27).
        preViewModel.recommendLoadState.observe(fragment.viewLifecycleOwner) {
            HomeActionLambda(this, 18).invoke(it)
        }

        preViewModel.videoModelsLoadState.observe(fragment.viewLifecycleOwner) {
            HomeActionLambda(this, 27).invoke(it)
        }
        preViewModel.imageModelsLoadState.observe(fragment.viewLifecycleOwner) { HomeActionLambda(this, 17).invoke(it) }
        preViewModel.shortDramaModelsLoadState.observe(fragment.viewLifecycleOwner) { HomeActionLambda(this, 26).invoke(it) }

        preViewModel.bannerLoadState.observe(fragment.viewLifecycleOwner) { HomeActionLambda(this, 19).invoke(it) }
        preViewModel.historyChatRecords.observe(fragment.viewLifecycleOwner) { page ->
            HomeActionLambda(this, 20).invoke(page)
        }

        historyModel.choiceLiveData.observe(fragment.viewLifecycleOwner) { selected ->
            HomeActionLambda(this, 24).invoke(selected)
        }

        // Collected only while the fragment is at least STARTED; repeatOnLifecycle cancels the
        // collection on stop and starts it again on start, unlike the LiveData observers above,
        // which follow the view lifecycle.
        fragment.lifecycleScope.launch {
            fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                historyModel.loadStateFlow.collect { state ->
                    HomeActionLambda(this@HomePreFragment, 23).invoke(state)
                }
            }
        }

        historyModel.uiState.observe(fragment.viewLifecycleOwner) {
            HomeActionLambda(this, 22).invoke(it)
        }
        fragment.lifecycleScope.launch {
            // Only true emissions act here, so a later false leaves the views as they are. The
            // collector is in the fragment's lifecycleScope, and binding?. keeps it off a
            // torn-down view.
            ModelLoadManager.isLoading.collect { isNetworkLoading ->
                if (isNetworkLoading) {
                    setLoadingVisible(false)
                }
            }
        }

        // A login or logout re-reads the points balance, or shows zero when logged out.
        UserSessionManager.loginState.observe(fragment.viewLifecycleOwner) {
            updateIntegralCount()
        }

        // Content shared from another app (MainActivity2 keeps it in the activity's HomeViewModel)
        // opens the chat with it, once.
        val mainViewModel = ViewModelProvider(fragment.requireActivity())[HomeViewModel::class.java]
        mainViewModel.shareData.observe(fragment.viewLifecycleOwner) { share ->
            if (share != null) {
                // Cleared before opening the chat, so an observer attached later, for example
                // after the view is recreated, sees null and does not open it again.
                mainViewModel.shareData.value = null
                openSharedChat(share)
            }
        }

        // Set before originalRefresh and refreshPreload run, since both read it.
        preViewModel.context = fragment.requireContext().applicationContext?.applicationContext
        val pendingJob = preViewModel.backgroundJob
        // The job lives in viewModelScope and outlasts this view, so a run still in progress from
        // an earlier view is reused rather than started twice.
        if (pendingJob == null || !pendingJob.isActive) {
            preViewModel.backgroundJob = preViewModel.viewModelScope.launch {
                preViewModel.originalRefresh()
            }
        }

        PreloadManager.refreshPreload(preViewModel.context)
        // The home page's recommend popup (server group RECOMMEND_POPUP).
        fragment.viewLifecycleOwner.lifecycleScope.launch { with(RecommendPopupCoroutine(this@HomePreFragment)) { run() } }
        // On each resume the chosen models and the VIP flag catch up with changes made elsewhere.
        fragment.viewLifecycleOwner.lifecycleScope.launch { FragmentLifecycleCollectLambda(this@HomePreFragment)() }
        historyModel.viewModelScope.launch {
            historyModel.refreshModels(false)
        }

        //模型缓存数据处理
        if (preViewModel.groupState.value is SectionsSuccess) {
            val success =
                preViewModel.groupState.value as SectionsSuccess
            submitSections(success.sections)
        } else {
            showDefaultAdapter()
        }

        binding?.let {

            it.tvIntegralCount.setDebouncedClickListener(HomeActionLambda(this, 1))

            // The chip and its arrow both open the same model dialog.
            it.clModelChip.setDebouncedClickListener {
                onModelChipClick()
            }

            it.ivArrow.setDebouncedClickListener {
                onModelChipClick()
            }

            //数据异常刷新
            it.ivRetryLoad.setDebouncedClickListener {
                refreshData()
            }

            it.ivPreInputOperate.setDebouncedClickListener(HomeActionLambda(this, 7))

            // The hint text and the whole input area both open the chat with the animated entry
            // and action type 0.
            it.tvInput.setDebouncedClickListener {
                openInputChatWithAnim()
            }

            it.clPreInputArea.setDebouncedClickListener {
                openInputChatWithAnim()
            }

            // File choice and voice input open the chat with action type 1 and 2.
            it.ivPreChoiceFile.setDebouncedClickListener(HomeActionLambda(this, 8))

            it.ivPreVoiceInput.setDebouncedClickListener(HomeActionLambda(this, 9))

            it.strRetry.setDebouncedClickListener(HomeActionLambda(this, 0))
        }

        // Same check as the EventBus handler below, so history is only refreshed when the server
        // sent that group.
        if (preViewModel.hasGroup("CHAT_HISTORY")) {
            preViewModel.launchRefresh()
        }

        //埋点
        if (childObj == null) {
            val o = HomePreChildObj().apply {
                id = 0L
                title = ChatUtils.getString3(R.string.home_input)
                isReported = false
            }
            childObj = o

        }
        val o = childObj
        // isReported becomes true on the first pass, so the input-box show event is sent once per
        // fragment instance, however often onCreate2 runs.
        if (o != null && !o.isReported) {
            o.isReported = true
            AnalyticsEvents.trackHomeFunctionShow("input_box", o, null, null)
        }

        fragment.lifecycleScope.launch {
            // Overlays are queued onto the activity's decor view, so they cover the whole window
            // rather than this fragment's layout.
            val attach = fragment.requireActivity().window.decorView as ViewGroup
            OverlayManager.queueAll(
                fragment.requireContext(),
                attach
            )
        }

        // Chat-type home items emit on the navigator's flow; CacheTask opens the chat for them, and
        // the model-state panel follows the history model's load state.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            HomeFeatureNavigator.eventFlow.collect(CacheTask(this@HomePreFragment, 0))
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch { StateCollectorJob(this@HomePreFragment).execute() }
    }

    /**
     * Plain input entry: animated opening, action type 0, and no share extras.
     */
    fun openInputChatWithAnim() {
        val args = bundleOf(
            "extra_is_anim" to true,
            "extra_action_type" to 0
        )
        openChatActivity(args)
    }

    /**
     * Every route into the chat reports the input_box click and page-enter events and sets
     * function_module to input_box, shares included. The whole bundle travels under
     * extra_home_chat_args, and nothing opens when the fragment has no context.
     */
    fun openChatActivity(bundle: Bundle) {
        try {
            AnalyticsEvents.trackHomeFunctionClick("input_box", null, null, null)
            AnalyticsEvents.trackEnterFunctionPage("input_box", null, null)
            bundle.putString("function_module", "input_box")
            bundle.putParcelable("functionBean", null)
            val context = fragment.context
            if (context != null) {
                val intent = Intent(context, HomeChatActivity::class.java)
                intent.putExtra("extra_home_chat_args", bundle)
                ContextCompat.startActivity(context, intent, null)
            }
        } catch (e: Exception) {
        }
    }

    /** Opens the chat with a share, under MainActivity's share keys; HomeChatController hands it on. */
    fun openSharedChat(share: ShareResBean) {
        val args = bundleOf(
            "extra_is_anim" to true,
            "extra_action_type" to 0,
            "is_from_share" to true,
            "share_text" to share.sharedText,
            "is_image" to share.isImage,
        )
        // share.uris is copied into an ArrayList because putParcelableArrayList takes only that
        // type.
        args.putParcelableArrayList("uri_data", ArrayList(share.uris))
        openChatActivity(args)
    }

    fun onModelChipClick() {
        // An empty chosen list gives an empty model name in the event rather than skipping it.
        val bean = historyModel.chosenModels.firstOrNull()
        val modelName = bean?.name ?: ""
        Analytics.trackEvent(
            "home_model_click",
            mapOf("model_name" to modelName, "position" to "home_input_box")
        )
        // The arrow turns to 180 degrees over 200 ms as the dialog opens.
        binding?.ivArrow?.animate()?.rotation(180.0f)?.setDuration(200L)?.start()
        showModelDialog("home_input_box")
    }

    fun updateIntegralCount() {
        // setCompoundDrawables draws a drawable at its own bounds, so the icon is given a 14dp
        // square first; without bounds it would not show.
        val draw = ChatUtils.getDrawable2(R.drawable.icon_home_integral_img)
        draw.setBounds(
            0, 0, CoroutineLauncher.dpToPx(14),
            CoroutineLauncher.dpToPx(14)
        )
        binding?.tvIntegralCount?.setCompoundDrawables(draw, null, null, null)

        // toPlainString gives the digits without exponent notation before formatting; when logged
        // out, the balance is read but zero is shown instead.
        val value = PointsChecker.balance().toPlainString()
        if (UserSessionManager.isLoggedIn()) {
            binding?.tvIntegralCount?.let {
                it.text = NumberFormatUtils.formatIntegral(value)
            }
        } else {
            binding?.tvIntegralCount?.let {
                it.text = NumberFormatUtils.formatIntegral(0L.toString())
            }
        }
    }

    fun showModelDialog(inputBoxAction: String) {
        // Runs before the showing check, so the menu state is posted even when the dialog is
        // already open.
        historyModel.postMenuState(false)
        if (modelDialog?.isShowing == true) {
            return
        }
        historyModel.loadModelData()
        // A copy of the selection as it was when the dialog opened goes to the dismiss listener;
        // later changes to chosenModels do not alter it.
        val snapshotChosen: List<AiModelBean> = historyModel.chosenModels.toList()
        modelDialog = ChoiceModelDialog(
            fragment,
            fragment.requireContext(),
            inputBoxAction
        )
        modelDialog?.setOnDismissListener(InputBoxDismissListener(inputBoxAction, this, snapshotChosen))
        modelDialog?.show()
    }

    /**
     * The popup's action reloads that session's rounds through refreshSectionGroup, launched in
     * lifecycleScope because it suspends.
     */
    fun showModelPopup(anchor: View, session: HistoryUiSession, round: HistoryUiRound?) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val popupWindow = DeletePopupWindow(
            anchor.context,
            {
            },
            showPopupEdit = false,
            showBatchEdit = false,
            onAction = {
                fragment.lifecycleScope.launch {
                    refreshSectionGroup(session.sessionId)
                }
            }
        )
        // Shown just below the anchor, 20dp from the left edge
        popupWindow.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.LEFT,
            CoroutineLauncher.dpToPx(20),
            location[1] + anchor.height
        )
    }

    /**
     * show = true hides the home view and shows the network-error panel, false does the reverse,
     * so the two are never visible together.
     */
    fun setLoadingVisible(show: Boolean) {
        binding?.homePreView?.visibility = if (show) View.GONE else View.VISIBLE
        binding?.llNetErr?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Three paths: a running load forces LOADING and keeps the home view up while isLoading is
     * true; a finished load with no model types runs a full refreshHome; otherwise cached data
     * stays on screen, SUCCESS is kept, and only makeSurePlayingModel runs in the background.
     */
    fun refreshData() {
        val isPreRunning = ModelLoadManager.loadJob?.isActive == true
        if (isPreRunning) {
            //确保进入加载状态
            historyModel.loadState.value = LoadState2.LOADING
            fragment.lifecycleScope.launch {
                if (ModelLoadManager.isLoading.value) {
                    binding?.llNetErr?.visibility = View.GONE
                    binding?.homePreView?.visibility = View.VISIBLE
                }
            }
        } else {
            //判断是否需要重试
            val needRetry = ModelLoadManager.modelTypeList.isEmpty()
            if (needRetry) {
                historyModel.refreshHome()
            } else {
                //内存有缓存 则 不阻塞UI更新数据
                val loadState = historyModel.loadState
                if (loadState.value != LoadState2.SUCCESS) {
                    loadState.value = LoadState2.LOADING
                }
                historyModel.viewModelScope.launch {
                    historyModel.makeSurePlayingModel()
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only events with code 48 act, and only when the history group
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatHistory(eventMsg: EventMsg) {
        if (eventMsg.code == 48) {
            if (preViewModel.hasGroup("CHAT_HISTORY")) {
                preViewModel.launchRefresh()
            }
        }
    }

    /**
     * Builds items in section order, one per known groupCode, and drops unknown codes;
     * CHAT_HISTORY adds a header and a placeholder. For example, [BANNER, RECOMMEND, CHAT_HISTORY,
     * other] gives four items.
     */
    fun submitSections(sections: List<SectionGroupBean>) {
        val LOADING = LoadState2.LOADING
        val newItems = ArrayList<AllInOneState>()
        val adapterAction = adapter
        for (section in sections) {
            when (section.groupCode) {
                "RECOMMEND" -> {
                    newItems.add(
                        AllInOneItem(
                            section,
                            LOADING,
                            emptyList<Any>()
                        )
                    )
                }

                "TEXT_MODELS" -> {
                    newItems.add(
                        TextModelsItem(
                            section,
                            LOADING,
                            emptyList<Any>(),
                            LinkedHashMap<String, Any>()
                        )
                    )
                }

                "SHORT_DRAMA" -> {
                    newItems.add(
                        ShortDramaItem(
                            section,
                            LOADING,
                            emptyList<Any>()
                        )
                    )
                }

                "VIDEO_GENERATION" -> {
                    newItems.add(
                        SectionGroupVideoItem(
                            section,
                            LOADING,
                            emptyList<Any>()
                        )
                    )
                }

                "IMAGE_GENERATION" -> {
                    newItems.add(
                        AiImageItem(
                            section,
                            LOADING,
                            emptyList<Any>()
                        )
                    )
                }

                "BANNER" -> {
                    // Unlike the other cards, the banner takes its current state and list, so
                    // cached banners appear at once; entries that are not HomePreChildObj are
                    // dropped.
                    newItems.add(
                        BannerItem(
                            section,
                            preViewModel.bannerLoadState.value ?: LoadState2.LOADING,
                            (preViewModel.bannerList.value ?: emptyList()).filterIsInstance<HomePreChildObj>()
                        )
                    )
                }

                "CHAT_HISTORY" -> {
                    newItems.add(HistoryHeaderItem(section))
                    newItems.add(HistoryPlaceholderItem.INSTANCE)
                }
            }
        }

        // The adapter's list is replaced in place and redrawn in full, then set on the home view,
        // which swaps out the skeleton adapter.
        adapterAction.items.let { list ->
            list.clear()
            list.addAll(newItems)
            adapterAction.notifyDataSetChanged()
        }

        binding?.homePreView?.setAdapter(adapterAction)
    }

    fun showDefaultAdapter() {
        binding?.homePreView?.setAdapter(defaultAdapter)
    }

    /**
     * Shows the latest history sessions. A session that was expanded (its id is in loadingKeys)
     * gets its rounds again and stays expanded while it has more than one.
     */
    suspend fun loadChatHistory(list: List<*>) {
        // Entries that are not HistoryUiSession are dropped before display.
        val sessions = list.filterIsInstance<HistoryUiSession>()
        for (session in sessions) {
            if (session.sessionId in loadingKeys) {
                session.rounds = SessionListLoader.fetchDialogCards(session.sessionId, UserDbManager.currentUid()).toMutableList()
                session.roundsLoadState = LoadState4.SUCCESS
                // For example, 3 fetched rounds keep the session expanded, while 1 round collapses
                // it and drops its id from loadingKeys.
                session.isExpand = session.rounds.size > 1
                if (!session.isExpand) loadingKeys.remove(session.sessionId)
            }
        }
        // Replaced only after all rounds are fetched, so the adapter never sees a session still
        // loading.
        sectionItems.clear()
        sectionItems.addAll(sessions)
        // Without a view, sectionItems is still updated for the next bind; only the adapter call
        // is skipped.
        if (binding != null) {
            adapter.setHistoryList(sectionItems)
        }
    }

    suspend fun refreshSectionGroup(sessionId: String) {
        // An id that is not in sectionItems returns before any fetch.
        val session = sectionItems.firstOrNull { it.sessionId == sessionId } ?: return
        val rounds = SessionListLoader.fetchDialogCards(
            sessionId,
            UserDbManager.currentUid()
        )
        session.rounds = rounds.toMutableList()
        // Only collapses: a session with two or more rounds keeps its current expand state, and
        // roundsLoadState is not touched here, unlike in loadChatHistory.
        if (session.rounds.size <= 1) {
            session.isExpand = false
            loadingKeys.remove(sessionId)
        }
        if (binding != null) {
            adapter.setHistoryList(sectionItems)
        }
    }

}
