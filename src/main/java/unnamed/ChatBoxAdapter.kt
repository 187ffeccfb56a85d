/*
 * Binds one chat column per AI model from aiModels into a RecyclerView. A full bind sets the
 * header icon and name, the control state, loading and click listeners, and attaches the model's
 * session from sessionManager. Payload binds apply partial updates keyed by Bundle flags: the seal
 * animation and layout or mode flags go through onBindViewHolder with payloads, and the diff flags
 * through onNotifyDiffViewHolder. notifyPayload and clearLoadingState send such payloads. Clicks
 * on play, pin and the item go to chatBoxItemOnClick with the adapter position read at click time.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.business.home.widget.HomeChatDetailRecyclerView
import com.talmevan.kitcommon.base.BaseFragment
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

/**
 * aiModels is read by position in every bind, so its order decides which column shows which model;
 * chatBoxItemOnClick receives the play, pin and launch clicks.
 */
class ChatBoxAdapter(
    internal val aiModels: ArrayList<AiModelBean>,
    internal var mode: Int,
    internal val sessionManager: ChatSessionData,
    internal val lifecycleOwner: BaseFragment,
    internal val chatBoxItemOnClick: ChatBoxCallback,
) : DiffNotifyAdapter<RecyclerView.ViewHolder>(){
    /**
     * Main-thread handler that runs each holder's hideRunnable fadeDuration milliseconds after a
     * full bind.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>
    ) {
        // The cast holds because onCreateViewHolder creates only SealViewHolder instances.
        val sealViewHolder = holder as SealViewHolder
        val aiModel = aiModels.getOrNull(position)
        // A position past the end of aiModels binds nothing.
        if (aiModel == null) return
        LogHelper.d("ChatBoxAdapter", "onBindViewHolder payloads aiModel ${aiModel.name}")
        if (payloads.isEmpty()) {
            // 空 payload，交给普通绑定
            super.onBindViewHolder(sealViewHolder, position, payloads)
        } else {
            // Only the first payload is read; if it is not a Bundle, every flag reads false and
            // neither branch below changes the view.
            val bundle = payloads.firstOrNull() as? Bundle
            val needSealAnim = bundle?.getBoolean("need_seal_anim", false) == true
            if (needSealAnim) {
                val isSealAnim = bundle?.getBoolean("seal_anim", false) == true
                LogHelper.e("sealAnim", "startSeal-step0")
                // With a single model there is no seal to show, so the seal is reset instead. A
                // running animation is cancelled before a new one is built, so two sets do not
                // drive the same views.
                if (sealViewHolder.adapter.aiModels.size > 1) {
                    LogHelper.e("sealAnim", "startSeal-step1")
                    sealViewHolder.animatorSet?.let { v ->
                        if (v.isRunning) {
                            sealViewHolder.animatorSet?.cancel()
                        }
                    }
                    LogHelper.e("sealAnim", "startSeal-step2:" + isSealAnim)
                    with(sealViewHolder.binding) {
                        // When seal_anim is false, the icon is just shown at full opacity;
                        // return@with leaves only the with block, and nothing follows it.
                        if (!isSealAnim) {
                            sealIcon.alpha = 1f
                            return@with
                        }
                        LogHelper.e("sealAnim", "startSeal-step3")
                        // Centres the 90dp seal vertically in the item: with a 400px-high root and
                        // 90dp at density 3 (270px), translationY is (400 - 270) / 2 = 65px.
                        sealView.translationY = ((root.height) - 90.dpToPx()) / 2f
                        // pendingSealAnim is shared and cleared by the first holder that reaches
                        // here, so one column plays the full stamp sequence and the rest take the
                        // icon pop-in branch.
                        if (ChatSessionState.pendingSealAnim) {
                            ChatSessionState.pendingSealAnim = false
                            // Shakes the whole item sideways through eight keyframes in 100ms.
                            val shakeAnim = ObjectAnimator.ofFloat(
                                root,
                                View.TRANSLATION_X,
                                -10f,
                                0f,
                                10f,
                                0f,
                                -10f,
                                0f,
                                -10f,
                                0f
                            )
                            shakeAnim.duration = 100
                            val animatorSet1 = AnimatorSet()
                            val alphaAnim =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.ALPHA,
                                    0f,
                                    1f,
                                ).apply {
                                    duration = 500
                                }
                            val scaleXAnim =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.SCALE_X,
                                    0f,
                                    1.3f,
                                    1f
                                ).apply {
                                    duration = 500
                                }
                            val scaleYAnim =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.SCALE_Y,
                                    0f,
                                    1.3f,
                                    1f
                                ).apply {
                                    duration = 500
                                }
                            // Rotation starts 300ms into the 500ms stamp and lasts 200ms, so it
                            // ends together with the fade and scale.
                            val rotation = ObjectAnimator.ofFloat(
                                sealView,
                                View.ROTATION,
                                25f,
                                0f
                            ).apply {
                                startDelay = 300
                                duration = 200
                            }
                            // The shake plays first, then the fade, scale and rotation run
                            // together.
                            animatorSet1.play(alphaAnim)
                                .with(scaleXAnim)
                                .with(scaleYAnim)
                                .with(rotation)
                                .after(shakeAnim)

                            // The second stage shrinks the seal to 0.38 of its size and moves it
                            // toward sealIcon.
                            val set2 = AnimatorSet()
                            val scaleMinX =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.SCALE_X,
                                    1f,
                                    0.38f
                                )
                            val scaleMinY =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.SCALE_Y,
                                    1f,
                                    0.38f
                                )

                            val offset = 4f
                            // The target X is the icon's left minus the seal's left minus 28dp: an
                            // icon at 600px, a seal at 200px and 28dp = 84px give 316px.
                            val transLeft =
                                ObjectAnimator.ofFloat(
                                    sealView,
                                    View.TRANSLATION_X,
                                    0f,
                                    (sealIcon.left - sealView.left - 28.dpToPx()).toFloat()
                                )
                            // Starts from the centring offset set above and ends 4dp below the
                            // seal's layout top.
                            val transTop = ObjectAnimator.ofFloat(
                                sealView,
                                View.TRANSLATION_Y,
                                sealView.translationY,
                                offset.dpToPxFloat()
                            )
                            // The set's 300ms duration overrides each child's, so all four move in
                            // step.
                            set2.duration = 300
                            set2.playTogether(scaleMinX, scaleMinY, transLeft, transTop)

                            val finalAnimators = AnimatorSet()
                            // The full run is a 100ms shake, a 500ms stamp and a 300ms shrink,
                            // about 900ms; the set is stored on the holder so a later seal payload
                            // can cancel it.
                            finalAnimators.play(set2)
                                .after(animatorSet1)
                            finalAnimators.addListener(MultiAnimatorListener(2, sealViewHolder))
                            sealViewHolder.animatorSet = finalAnimators
                            finalAnimators.start()
                        } else {
                            // Columns that do not take the stamp pop sealIcon in with a fade and
                            // an overshooting scale, plus a two-swing wobble after 300ms.
                            sealViewHolder.animatorSet = AnimatorSet()
                            val alphaAnim =
                                ObjectAnimator.ofFloat(
                                    sealIcon,
                                    View.ALPHA,
                                    0f,
                                    1f,
                                ).apply {
                                    duration = 500
                                }
                            val scaleXAnim =
                                ObjectAnimator.ofFloat(
                                    sealIcon,
                                    View.SCALE_X,
                                    0f,
                                    1.3f,
                                    1f
                                ).apply {
                                    duration = 500
                                }
                            val scaleYAnim =
                                ObjectAnimator.ofFloat(
                                    sealIcon,
                                    View.SCALE_Y,
                                    0f,
                                    1.3f,
                                    1f
                                ).apply {
                                    duration = 500
                                }
                            val rotationAnim =
                                ObjectAnimator.ofFloat(sealIcon, View.ROTATION, 25f, 0f, 25f, 0f)
                                    .apply {
                                        startDelay = 300
                                        duration = 200
                                    }
                            sealViewHolder.animatorSet?.playTogether(
                                alphaAnim,
                                scaleXAnim,
                                scaleYAnim,
                                rotationAnim
                            )
                            sealViewHolder.animatorSet?.start()
                        }
                    }
                } else {
                    sealViewHolder.resetSealAnim(false)
                }
            } else {
                // Without the seal flag, the layout and mode flags are checked independently, so
                // one payload can both rebind the layout and reload the session.
                val updateLayout = bundle?.getBoolean("update_layout_param", false) == true
                val changeMode = bundle?.getBoolean("module_mode_changed", false) == true
                // stopScroll halts any fling in the chat list before its layout or session
                // changes; the cast throws if chatList is not a HomeChatDetailRecyclerView.
                if (updateLayout) {
                    (sealViewHolder.binding.chatList as HomeChatDetailRecyclerView).stopScroll()
                    sealViewHolder.bindLayout(aiModel, position)
                }
                if (changeMode) {
                    (sealViewHolder.binding.chatList as HomeChatDetailRecyclerView).stopScroll()
                    sealViewHolder.loadSession(aiModel)
                }

            }

        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val sealViewHolder = holder as SealViewHolder
        super.onBindViewHolder(sealViewHolder, position)
        val aiModel = aiModels.getOrNull(position)
        if (aiModel == null) {
            return
        }
        LogHelper.d("ChatBoxAdapter", "onBindViewHolder aiModel ${aiModel.name}")
        // The model is stored before bindLayout and bindControlState run.
        sealViewHolder.model = aiModel
        sealViewHolder.bindLayout(aiModel, position)
        // Bundled icons are set directly; when the lookup falls back to the default drawable, the
        // icon is loaded from iconUrl with that default passed along.
        val iconRes = ProviderIcons.getChannelIcon(aiModel.icon)
        if (iconRes == R.drawable.ic_default_channel) {
            ModelIconLoader.loadIcon(
                sealViewHolder.binding.ivModuleIcon,
                aiModel.iconUrl,
                R.drawable.ic_default_channel
            )
        } else {
            sealViewHolder.binding.ivModuleIcon.setImageResource(iconRes)
        }
        sealViewHolder.binding.tvModuleName.text = aiModel.name
        sealViewHolder.bindControlState(aiModel)
        // Queues the holder's hideRunnable on the main thread, fadeDuration milliseconds later, on
        // every full bind.
        mainHandler.postDelayed(sealViewHolder.hideRunnable, sealViewHolder.fadeDuration)
        // Without a session, loading is hidden at once. With a session the top loading is hidden
        // and the item loading follows whether the session's reply is streaming; the session's
        // callbacks (SessionCallback) switch it as the stream starts and ends.
        sessionManager.findSession(aiModel)?.let {
            sealViewHolder.hideTopLoading()
            sealViewHolder.setLoadingVisible(it.streaming)
        } ?: run {
            sealViewHolder.hideTopLoading()
            sealViewHolder.setLoadingVisible(false)
        }
        // A column bound in full shows its model's session once; the payload binds attach it again
        // on a mode change or a reload.
        val session = sessionManager.findSession(aiModel)
        // The contains check keeps a rebind from attaching the same chat list to the session
        // twice.
        if (session != null && !session.recyclerViews.contains(sealViewHolder.binding.chatList)) {
            sealViewHolder.loadSession(aiModel)
        }
        /**
         * 容器滚动按钮
         */
        sealViewHolder.binding.toBottom.also {
            // Only a fully opaque button takes clicks: at alpha 0.5, isClickable is false.
            ReportUtils.setDebouncedClickListener(it, sealViewHolder.toBottomToClickListener())
            it.isClickable = it.alpha == 1f
        }
        sealViewHolder.binding.ivControl.also {
            ReportUtils.setDebouncedClickListener(it) {
                // Sends the play action with the inverse of isPlaying. The position is read at click
                // time, so it follows moves made after binding.
                sealViewHolder.adapter.chatBoxItemOnClick.onClick(
                    item = aiModel,
                    actionType = item_action_mode_play,
                    value = !aiModel.isPlaying,
                    position = sealViewHolder.bindingAdapterPosition
                )
            }
        }
        sealViewHolder.binding.ivPin.also {
            ReportUtils.setDebouncedClickListener(it) {
                // A selected pin sends unpin with value true, and an unselected pin sends pin with
                // value false: value carries the state before the click, not the new one.
                val issPin = if (sealViewHolder.binding.ivPin.isSelected) {
                    item_action_mode_un_pin
                } else {
                    item_action_mode_pin
                }
                sealViewHolder.adapter.chatBoxItemOnClick.onClick(
                    item = aiModel,
                    actionType = issPin,
                    value = sealViewHolder.binding.ivPin.isSelected,
                    position = sealViewHolder.bindingAdapterPosition
                )
            }
        }
        sealViewHolder.itemView.also {
            ReportUtils.setDebouncedClickListener(it) {
                // A tap elsewhere on the item sends a launch action with no value.
                sealViewHolder.adapter.chatBoxItemOnClick.onClick(
                    item = aiModel,
                    actionType = item_action_mode_launch,
                    value = null,
                    position = sealViewHolder.bindingAdapterPosition
                )
            }
        }
    }

    /**
     * The diff handler below reads this flag as false and hides loading in each notified column.
     */
    fun clearLoadingState() {
        val bundle = Bundle().apply {
            putBoolean("loading_status_changed", false)
        }
        notifyDiffAll(bundle)
    }


    override fun getItemCount(): Int = aiModels.size

    /** Rebinds every column with [payload] (see the payload bind above for its flags). */
    fun notifyPayload(payload: Bundle) {
        // An empty list sends no range notification.
        if (itemCount > 0) notifyItemRangeChanged(0, itemCount, payload)
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToParent false; RecyclerView adds the view itself.
        val view =
            LayoutChatBoxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SealViewHolder(this@ChatBoxAdapter, view)
    }

    /**
     * Diff payload handler. A payload without flags only hides loading.
     */
    override fun onNotifyDiffViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payload: Bundle?
    ) {
        val sealViewHolder = holder as SealViewHolder
        // reset_seal_state returns early and skips every other flag. Otherwise the flags apply in
        // the order layout, mode, status, reload, and loading is always set last. A payload with
        // only module_status_change rebinds the controls and hides loading, and a null payload
        // just hides loading.
        val aiModel = aiModels.getOrNull(position) ?: return
        if (payload?.getBoolean("reset_seal_state", false) == true) {
            sealViewHolder.cancelSealAnim()
            sealViewHolder.resetSealAnim(false)
            return
        }
        val updateLayout = payload?.getBoolean("update_layout_param", false) == true
        val changeMode = payload?.getBoolean("module_mode_changed", false) == true
        val loadStatus = payload?.getBoolean("loading_status_changed", false) == true
        val statusChange = payload?.getBoolean("module_status_change", false) == true
        val reLoadChatRecyclerView = payload?.getBoolean("reload_chat_content_list", false) == true
        if (updateLayout) {
            sealViewHolder.bindLayout(aiModel, position)
        }
        if (changeMode) {
            sealViewHolder.loadSession(aiModel)
        }
        if (statusChange) {
            sealViewHolder.bindControlState(aiModel)
        }
        // Reloading the chat list re-attaches the model's session, as a mode change does.
        if (reLoadChatRecyclerView) {
            // When both module_mode_changed and reload_chat_content_list are set, loadSession runs
            // twice.
            sealViewHolder.loadSession(aiModel)
        }
        sealViewHolder.setLoadingVisible(loadStatus)
    }


    companion object {

        /**
         * 20dp converted to pixels once, when the companion object is first loaded.
         */
        val ITEM_SPACING_DP = 20.dpToPx()
    }

}
