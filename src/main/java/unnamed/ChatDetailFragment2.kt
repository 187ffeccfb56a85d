/*
 * Shows the message list of one chat session, found by the "model-code" argument, and keeps it in
 * step with that session. createBinding inflates the layout and builds the binding. onCreate2
 * registers on the event bus, sets up the list's layout manager, divider and adapter, attaches the
 * list and callback to the session, and wires the scroll-to-bottom, play and pin buttons.
 * Event-bus messages start the seal animation or refresh the play icons, and onResume posts the
 * list with its session. onDestroy2 and onDestroy undo the bus registration and the list and
 * callback attachments, looking the session up again by mCode each time.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatDetailFragment2 : BaseFragmentBinder() {

    /**
     * Set in createBinding and cleared in onDestroy2; every later use goes through ?. so callbacks
     * arriving after teardown do nothing.
     */
    var binding: AssistantMessageBinding? = null
    /**
     * Latest seal animation; onNotifySeal ends a running one before starting another, an ivControl
     * tap cancels it, and onDestroy2 cancels it.
     */
    var animatorSet: AnimatorSet? = null
    var layoutManager: WeltLastLinearLayoutManager? = null
    var animator: Animator? = null
    /**
     * Read once on first access; falls back to an empty string when there are no arguments or no
     * "model-code" key.
     */
    val mCode by lazy {
        fragment.arguments?.getString("model-code") ?: ""
    }

    /**
     * Looks up each required child in a fixed order, assigning id before each lookup, so a missing
     * view leaves id at that view; for example, if ivPin is absent, id is R.id.ivPin when the
     * lookups stop.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.frag_chat_detail_layout, container, false)
        var id = R.id.chat_list
        val chatList = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (chatList != null) {
            id = R.id.ivCenterGreatSeal
            val ivCenterGreatSeal = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivCenterGreatSeal != null) {
                id = R.id.ivControl
                val ivControl = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                if (ivControl != null) {
                    id = R.id.iv_module_icon
                    val ivModuleIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (ivModuleIcon != null) {
                        id = R.id.ivPin
                        val ivPin = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                        if (ivPin != null) {
                            id = R.id.iv_to_bottom
                            val ivToBottom = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (ivToBottom != null) {
                                id = R.id.ivTopGreatSeal
                                val ivTopGreatSeal = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                                if (ivTopGreatSeal != null) {
                                    id = R.id.loading
                                    val loading = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                    if (loading != null) {
                                        id = R.id.to_bottom
                                        val toBottom = ViewBindings.findChildViewById<FrameLayout>(view, id)
                                        if (toBottom != null) {
                                            id = R.id.tv_module_name
                                            val tvModuleName = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                                            if (tvModuleName != null) {
                                                // The layout's root is assumed to be a
                                                // ConstraintLayout; any other root throws
                                                // ClassCastException here, and it is passed both as
                                                // the binding root and as its last view.
                                                val root = view as ConstraintLayout
                                                return AssistantMessageBinding(
                                                    root, chatList, ivCenterGreatSeal, ivControl, ivModuleIcon,
                                                    ivPin, ivToBottom, ivTopGreatSeal, loading, toBottom,
                                                    tvModuleName, root
                                                ).also {
                                                    binding = it
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id names the first view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy2(owner: LifecycleOwner) {
        // The list is detached from the session before binding is cleared, because afterwards it
        // can no longer be reached.
        binding?.chatList?.let { list ->
            (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)?.recyclerViews?.remove(list)
        }
        binding = null
        animatorSet?.cancel()
        // Guarded the same way as the registration in onCreate2, so a second teardown does not
        // unregister twice.
        EventBusHolder.bus().apply {
            if (isRegistered(this@ChatDetailFragment2)) unregister(this@ChatDetailFragment2)
        }
        super.onDestroy2(owner)
    }

    override fun onCreate2(owner: LifecycleOwner) {
        super.onCreate2(owner)
        // EventBus rejects registering the same subscriber twice, so the check lets onCreate2 run
        // again for a recreated view.
        EventBusHolder.bus().apply {
            if (!isRegistered(this@ChatDetailFragment2)) register(this@ChatDetailFragment2)
        }

        // When the selected model matches this page, the top seal is shown. When another model is
        // selected, neither seal is touched. When none is selected, both are hidden.
        val selectModel = ChatSessionState.selectedModel
        if (selectModel != null) {
            if (selectModel.code == mCode) resetSealViews(true)
        } else {
            resetSealViews(false)
        }

        val context = fragment.requireContext()
        layoutManager = WeltLastLinearLayoutManager(context).apply {
            // The visibility change is posted to the list's queue rather than applied inside the
            // layout manager's callback.
            bottomCallback = { show ->
                binding?.apply {
                    chatList.post {
                        toBottom.isVisible = show
                    }
                }
            }
        }

        binding?.chatList?.apply {
            repeat(itemDecorationCount) {
                removeItemDecorationAt(it)
            }
            // Divider drawable with a transparent colour and a 15dp corner radius.
            val builder = ThemedDrawableBuilder(fragment.requireContext())
            builder.setBackgroundColor(R.color.transparent)
            builder.cornerRadius = 15.dpToPx
            val decoration = ListDividerDecoration(builder)
            addItemDecoration(decoration)
            layoutManager = this@ChatDetailFragment2.layoutManager
            // With no item animator, full refreshes and streamed rows redraw without change
            // animations.
            itemAnimator = null
        }

        // If no session has this code, the header, adapter and callback are never set up and the
        // list stays empty.
        val modeViewModel = viewModel as ModeViewModel?
        modeViewModel?.repository?.sessionCoordinator?.findSessionByCode(mCode)
            ?.also { session ->
                val channelIcon = ProviderIcons.getChannelIcon(session.curAiModel.icon)
                binding?.apply {
                    ivModuleIcon.setImageResource(channelIcon)
                    tvModuleName.text = session.curAiModel.name
                    // The button shows whenever there is content; the scroll listener hides it
                    // once the list reaches the bottom.
                    toBottom.isVisible = session.chatContents.isNotEmpty()
                    loading.isVisible = session.streaming
                }
                // Sets the play or pause icon and the pin state from the session's model.
                updatePlayState(session.curAiModel)
                // Opens at the latest row, as the session scrolls its lists when content arrives.
                layoutManager?.scrollToPositionWithOffset(
                    (session.chatContents.size - 1).coerceAtLeast(0),
                    0 - (binding?.chatList?.paddingTop ?: 5.dpToPx)
                )
                binding?.chatList?.apply {
                    // The session's rows, with the same adapter and listener kinds as its chat box:
                    // ChatItemListener's detail-page kind handles retry, votes, share and sources.
                    val listener = ChatItemListener(session, this@ChatDetailFragment2)
                    // The adapter is given the session's own chatContents list, so rows the
                    // session appends are the rows the adapter reads.
                    val adapter = MessageAdapter(session.chatContents, listener)
                    adapter.adapterListener = listener
                    this.adapter = adapter
                    // Lets the session reach this list; onDestroy2 removes it again.
                    session.recyclerViews.add(this)
                    // The contains check keeps a single copy of callback in the session's
                    // observers even if onCreate2 runs more than once; onDestroy removes it.
                    if (!session.observers.contains(callback)) {
                        session.observers.add(callback)
                    }
                    val viewLifecycleOwner = fragment.viewLifecycleOwner
                    val chatContents = session.chatContents
                    // The block re-runs each time the view lifecycle reaches STARTED again,
                    // refreshing all rows to pick up content added while stopped, and skips the
                    // refresh when the session is empty.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            if (chatContents.isNotEmpty()) adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

        binding?.chatList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false only at the bottom edge, where the jump button
                // has no use.
                if (!recyclerView.canScrollVertically(1)) binding?.toBottom?.isVisible = false
            }
        })
        binding?.toBottom?.setDebouncedClickListener {
            // Looked up again at click time; with no session the size counts as 0, and
            // coerceAtLeast turns -1 into position 0.
            val session = (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)
            layoutManager?.scrollToPositionWithOffset(
                ((session?.chatContents?.size ?: 0) - 1).coerceAtLeast(0),
                0 - (binding?.chatList?.paddingTop ?: 5.dpToPx)
            )
            binding?.toBottom?.isVisible = false
        }
        // While the seal animation runs, a tap only cancels it. Otherwise it flips the model's
        // isPlaying and redraws the icons, doing nothing when the session is missing.
        binding?.ivControl?.setDebouncedClickListener {
            val animatorSet = animatorSet
            if (animatorSet != null && animatorSet.isRunning) {
                animatorSet.cancel()
            } else {
                val session = (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)
                    ?: return@setDebouncedClickListener
                session.curAiModel.isPlaying = !session.curAiModel.isPlaying
                updatePlayState(session.curAiModel)
            }
        }
        // Flips the model's isPin and mirrors it in the button's selected state; a missing session
        // leaves both unchanged.
        binding?.ivPin?.setDebouncedClickListener {
            val session = (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)
                ?: return@setDebouncedClickListener
            session.curAiModel.isPin = !session.curAiModel.isPin
            binding?.ivPin?.isSelected = session.curAiModel.isPin
        }
    }

    /**
     * Puts the centre seal back at alpha 0 with no translation and scale 1, so a later stamp
     * starts from a clean state; rotation and isSelected are not reset.
     */
    fun resetSealViews(showTop: Boolean) {
        binding?.apply {
            ivCenterGreatSeal.apply {
                alpha = 0f
                translationY = 0f
                translationX = 0f
                scaleX = 1.0f
                scaleY = 1.0f
            }
            // The top seal is only shown or hidden through alpha, not visibility.
            ivTopGreatSeal.alpha = if (showTop) 1.0f else 0.0f
        }
    }

    fun updatePlayState(aiModel: AiModelBean) {
        // Shows the pause icon while the model is playing and the play icon otherwise.
        if (aiModel.isPlaying) binding?.ivControl?.setImageResource(R.drawable.ic_chat_pause) else binding?.ivControl?.setImageResource(R.drawable.ic_chat_play)
        binding?.ivPin?.isSelected = aiModel.isPin
    }

    /**
     * Detaches the stream callback; the view cleanup lives in onDestroy2.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)?.observers?.remove(callback)
    }

    /** The session's stream callback for this page (SessionCallback's ChatDetailFragment2 kind). */
    val callback = SessionCallback(2, this)

    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifySeal(eventMsg: EventMsg) {
        // Code 8 only acts when the message is a PptDraftState whose prompt equals this page's
        // mCode; other pages ignore it.
        if (eventMsg.code == 8) {
            val pptDraftState = eventMsg.msg as? PptDraftState
            if (pptDraftState?.prompt == mCode) {
                binding?.apply {
                    animatorSet?.apply {
                        // end() jumps a running sequence to its final values rather than freezing
                        // it mid-way, so the new one starts from finished positions.
                        if (isRunning) end()
                    }
                    // Centres the seal vertically. With a 1000px root at density 3, 90dp is 270px,
                    // giving (1000 - 270) / 2 = 365px.
                    val currentSealTopMargin = (root.height - 90.dpToPx) / 2f
                    ivCenterGreatSeal.translationY = currentSealTopMargin
                    val target = ivTopGreatSeal
                    // pendingSealAnim is cleared as soon as it is read, so the drop-and-fly sequence
                    // plays once per flag set; later events animate target directly.
                    if (ChatSessionState.pendingSealAnim) {
                        ChatSessionState.pendingSealAnim = false
                        // 砸下效果
                        val trembleAnimator = ObjectAnimator.ofFloat(
                            root, View.TRANSLATION_X,
                            -10f, 0f, 10f, 0f, -10f, 0f, -10f, 0f
                        ).apply { duration = 100 }
                        //印章animator
                        val fadeInAnimator = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.ALPHA, 0f, 1f).apply { duration = 500 }
                        // Scale overshoots to 1.3 and settles at 1.0 over the same 500ms as the
                        // fade.
                        val scaleSetupX = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.SCALE_X, 0f, 1.3f, 1.0f).apply { duration = 500 }
                        val scaleSetupY = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.SCALE_Y, 0f, 1.3f, 1.0f).apply { duration = 500 }
                        // Starts 300ms into the 500ms fade and lasts 200ms, so the turn ends
                        // together with the fade and scale.
                        val clockwise = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.ROTATION, 25f, 0f).apply { startDelay = 300; duration = 200 }
                        val stampSet = AnimatorSet().apply {
                            // The 100ms shake of the whole page runs first, then the fade, scale
                            // and turn of the centre seal play together.
                            play(fadeInAnimator).with(scaleSetupX).with(scaleSetupY).with(clockwise).after(trembleAnimator)
                        }
                        //印章消失animator
                        val setArrowUp = AnimatorSet()
                        val scaleFadeOutX = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.SCALE_X, 1.0f, 0.4888889f)
                        val scaleFadeOutY = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.SCALE_Y, 1.0f, 0.4888889f)
                        // Horizontal shift that lines up the two seals' centres, since scaling
                        // pivots on the view centre. With a target left of 40, centre left of 300,
                        // centre width of 240 and target width of 120, it is 40 - 300 - 60 = -320,
                        // putting both centres at x = 100.
                        val moveFadeOutX = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.TRANSLATION_X, 0f, target.left.toFloat() - ivCenterGreatSeal.left - ((ivCenterGreatSeal.width - target.width) / 2f))
                        // Starts from the centred offset set above and ends 13dp below the centre
                        // seal's laid-out top.
                        val moveFadeOutY = ObjectAnimator.ofFloat(ivCenterGreatSeal, View.TRANSLATION_Y, ivCenterGreatSeal.translationY, 13f.dpToPxFloat)
                        setArrowUp.apply { duration = 300 }
                        // Shrink and move run together for 300ms, after the stamp set finishes.
                        setArrowUp.playTogether(scaleFadeOutX, scaleFadeOutY, moveFadeOutX, moveFadeOutY)
                        AnimatorSet().run {
                            play(setArrowUp).after(stampSet)
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    // Marks the centre seal selected as soon as the combined
                                    // sequence starts.
                                    ivCenterGreatSeal.isSelected = true
                                    super.onAnimationStart(animation)
                                }
                            })
                            // Stored so that a later event, an ivControl tap or onDestroy2 can end
                            // or cancel it.
                            animatorSet = this
                            start()
                        }
                    } else {
                        // 直接显示章
                        animatorSet = AnimatorSet()
                        val fadeInAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f).apply { duration = 500 }
                        val scaleSetupX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1.3f, 1.0f).apply { duration = 500 }
                        val scaleSetupY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1.3f, 1.0f).apply { duration = 500 }
                        val clockwise = ObjectAnimator.ofFloat(target, View.ROTATION, 25f, 0f, 25f, 0f).apply { startDelay = 300; duration = 200 }
                        val animatorSet = animatorSet
                        animatorSet?.playTogether(fadeInAnimator, scaleSetupX, scaleSetupY, clockwise)
                        this@ChatDetailFragment2.animatorSet?.start()
                    }
                }
            }
        } else if (eventMsg.code == 23) {
            val session = (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)
            session?.curAiModel?.let { updatePlayState(it) }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        binding?.let {
            val session = (viewModel as ModeViewModel?)?.repository?.sessionCoordinator?.findSessionByCode(mCode)
            // Posted on every resume while a binding exists; the session in the message may be
            // null if none matches mCode.
            EventBusHolder.bus().post(EventMsg(21, AttachIndicatorInfo(it.chatList, session)))
        }
    }
}
