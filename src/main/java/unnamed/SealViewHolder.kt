/*
 * Holds one model panel of a chat-box list: it sizes and styles the panel from the model count and
 * the adapter mode, hooks its inner chat list to a session, and controls a top loading bar, a
 * Lottie loading view and the seal animation. The top loading bar stays visible for at least three
 * seconds, because hideTopLoading measures the time since loadingStartTime and reposts a delayed
 * hide on the adapter's main handler when called too early. loadSession looks up the model's
 * session and runs the attach coroutine in the adapter lifecycle owner's scope. Seal visibility is
 * judged from animatorSet together with the alpha of sealView and sealIcon.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AttachIndicatorInfo
import com.solrodor.kmzs.business.home.widget.HomeChatDetailRecyclerView
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import com.talmevan.kitcommon.log.LogHelper

class SealViewHolder(
    val adapter: ChatBoxAdapter,
    val binding: LayoutChatBoxItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    var model: AiModelBean? = null
    /**
     * hideTopLoading measures the minimum display time from this value; left at 0, the elapsed
     * time equals the current clock, so the bar hides at once.
     */
    var loadingStartTime = 0L
    val minLoadingDuration = 3000L // 3s
    /**
     * While this set runs, isSealAnimVisible returns true whatever the alphas are, and
     * cancelSealAnim stops it.
     */
    var animatorSet: AnimatorSet? = null
    var fadeAnimator: Animator? = null
    val fadeDuration = 300L
    /**
     * Both tasks are removed from the main handler at the start of hideTopLoading, so repeated
     * calls leave at most one delayed hide queued.
     */
    val hideRunnable = ChatListToggleTask(this, 0)
    private val delayedHideTask = ChatListToggleTask(this, 1)

    companion object {
        const val STATE_IDLE = 0
    }

    /**
     * Created once per holder and installed on the chat list in init; its bottom callback is bound
     * to this holder.
     */
    val layoutManager = WeltLastLinearLayoutManager(itemView.context).apply {
        bottomCallback = ChatListToggleLambda(this@SealViewHolder, 0)
    }

    val holderCallback = SessionCallback(0, this)

    /**
     * Runs once per holder rather than per bind: it turns off item animations and adds a single
     * scroll listener bound to this holder.
     */
    init {
        (binding.chatList as HomeChatDetailRecyclerView).apply {
            layoutManager = this@SealViewHolder.layoutManager
            itemAnimator = null
            addOnScrollListener(ScrollToBottomListener(this@SealViewHolder))
        }
    }

    /**
     * Posts an event with code 21 on the default bus, pairing this panel's chat list with the
     * given session.
     */
    fun postAttachIndicator(repository: ChatSession) {
        EventBusHolder.getDefault().post(EventMsg(21, AttachIndicatorInfo(binding.chatList as HomeChatDetailRecyclerView, repository)))
    }

    /**
     * Only a running set is cancelled; a null or finished set is left as it is.
     */
    fun cancelSealAnim() {
        animatorSet?.takeIf { it.isRunning }?.cancel()
    }

    /**
     * Returns false only when no set is running and both the seal view and the icon have alpha 0,
     * which is the state resetSealAnim(false) leaves.
     */
    fun isSealAnimVisible(): Boolean {
        val animSet = animatorSet
        if (animSet != null && animSet.isRunning) {
            return true
        }
        return binding.sealView.alpha != 0.0f || (binding.sealIcon as AppCompatImageView).alpha != 0.0f
    }

    /**
     * Example: with the bar shown at t=10000 and a hide requested at t=11200, elapsed is 1200, so
     * the hide is reposted 1800 ms later; at t=13500 elapsed is 3500, so the bar is hidden and the
     * chat list shown at once.
     */
    fun hideTopLoading() {
        adapter.mainHandler.removeCallbacks(hideRunnable)
        adapter.mainHandler.removeCallbacks(delayedHideTask)
        // If the loading is already hidden, nothing changes.
        if ((binding.topLoading as LinearLayoutCompat).visibility == View.VISIBLE) {
            val elapsed = System.currentTimeMillis() - loadingStartTime
            if (elapsed < minLoadingDuration) {
                adapter.mainHandler.postDelayed(
                    delayedHideTask,
                    minLoadingDuration - elapsed
                )
            } else {
                (binding.topLoading as LinearLayoutCompat).visibility = View.GONE
                (binding.chatList as HomeChatDetailRecyclerView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes visibility only when it differs from the request; the condition reads as (visibility
     * == VISIBLE) != show.
     */
    fun setLoadingVisible(show: Boolean) {
        if ((binding.loading as LottieAnimationView).visibility == View.VISIBLE != show) {
            (binding.loading as LottieAnimationView).visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Does nothing when the session manager has no session for the model.
     */
    fun loadSession(aiModel: AiModelBean) {
        val repository = adapter.sessionManager.findSession(aiModel)
        repository?.let {
            CoroutineLauncher.launch(adapter.lifecycleOwner.lifecycleScope) {
                ChatBoxAttachCoroutine(it, this@SealViewHolder, adapter, aiModel).run()
            }
        }
    }

    /**
     * Puts the seal view back to zero alpha, no translation and unit scale; newVal decides only
     * whether the icon stays at alpha 1 or goes to 0. The call is logged at error level under the
     * sealAnim tag.
     */
    fun resetSealAnim(newVal: Boolean) {
        LogHelper.e("sealAnim", "sealReset:$newVal")
        val view = binding
        view.sealView.apply {
            alpha = 0.0f
            translationY = 0.0f
            translationX = 0.0f
            scaleX = 1.0f
            scaleY = 1.0f
        }
        (view.sealIcon as AppCompatImageView).alpha = if (newVal) 1.0f else 0.0f
    }

    /**
     * With more than one model, the icon, control and pin buttons are shown, and the list gets
     * 12dp corners, a 5dp top margin and 5dp top padding; with a single model they are hidden, and
     * the list gets 24dp corners, no top margin and 29dp top padding.
     */
    fun bindLayout(aiModel: AiModelBean, index: Int) {
        val repository = adapter.sessionManager.findSession(aiModel)
        repository?.updateAdapterFlags()
        val models = adapter.aiModels
        val isMulti = models.size > 1
        val view = binding
        view.let {
            if (isMulti) {
                (it.ivModuleIcon as AppCompatImageView).visibility = View.VISIBLE
                (it.ivControl as AppCompatImageView).visibility = View.VISIBLE
                (it.ivPin as AppCompatImageView).visibility = View.VISIBLE
                val adapterView = it.chatList as HomeChatDetailRecyclerView
                for (i in 0 until adapterView.itemDecorationCount) {
                    adapterView.removeItemDecorationAt(i)
                }
                // A new transparent divider decoration is built each bind, with its corner radius
                // taken from the model count.
                val builder = ThemedDrawableBuilder(itemView.context)
                builder.setBackgroundColor(R.color.transparent)
                builder.cornerRadius = dp(12)
                adapterView.addItemDecoration(ListDividerDecoration(builder))
                (adapterView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = dp(5)
                    adapterView.layoutParams = this
                }
                adapterView.setPadding(dp(0), dp(5), dp(0), dp(0))
            } else {
                (it.ivModuleIcon as AppCompatImageView).visibility = View.GONE
                (it.ivControl as AppCompatImageView).visibility = View.GONE
                (it.ivPin as AppCompatImageView).visibility = View.GONE
                val adapterView2 = it.chatList as HomeChatDetailRecyclerView
                for (i in 0 until adapterView2.itemDecorationCount) {
                    adapterView2.removeItemDecorationAt(i)
                }
                val builder = ThemedDrawableBuilder(itemView.context)
                builder.setBackgroundColor(R.color.transparent)
                builder.cornerRadius = dp(24)
                adapterView2.addItemDecoration(ListDividerDecoration(builder))
                (adapterView2.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = dp(0)
                    adapterView2.layoutParams = this
                }
                adapterView2.setPadding(dp(0), dp(29), dp(0), dp(0))
            }
            // In mode 0 every panel fills the parent's height: one model takes the full width with
            // a 16dp title, two get 4dp margins on their outer sides with a 14dp title, and three
            // or more get 2dp on the first and last panel with a 12dp title.
            if (adapter.mode == 0) {
                if (models.size == 1) {
                    it.root.layoutParams = (it.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        marginStart = dp(0)
                        marginEnd = dp(0)
                    }
                    it.root.setBackgroundResource(R.drawable.bg_transparent)
                    it.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                } else if (models.size == 2) {
                    it.root.layoutParams = (it.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        // Example with two models: index 0 gets a 4dp start margin, index 1 a 4dp
                        // end margin, and nothing sits between them.
                        marginStart = if (index == 0) dp(4) else dp(0)
                        marginEnd = if (index == 1) dp(4) else dp(0)
                    }
                    it.root.setBackgroundResource(R.drawable.ic_shadow_radius_12)
                    it.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                } else {
                    it.root.layoutParams = (it.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        // With three models, index 0 gets a 2dp start margin, index 2 (size - 1) a
                        // 2dp end margin, and index 1 gets neither.
                        marginStart = if (index == 0) dp(2) else dp(0)
                        marginEnd = if (index == models.size - 1) dp(2) else dp(0)
                    }
                    it.root.setBackgroundResource(R.drawable.ic_shadow_radius_10)
                    it.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                }
            } else if (models.size == 1) {
                it.root.layoutParams = (it.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    marginStart = dp(0)
                    marginEnd = dp(0)
                }
                it.root.setBackgroundResource(R.drawable.bg_transparent)
                it.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            } else {
                it.root.layoutParams = (it.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    height = dp(360)
                    // Margins follow index parity: even indices get a 4dp start margin and odd
                    // ones a 4dp end margin, so index 2 starts with 4dp and index 3 ends with 4dp.
                    marginStart = if (index % 2 == 0) dp(4) else dp(0)
                    marginEnd = if (index % 2 == 1) dp(4) else dp(0)
                }
                it.root.setBackgroundResource(R.drawable.ic_shadow_radius_12)
                it.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        }
    }

    /** Click of the back-to-bottom button: scrolls this panel's chat list to its last row. */
    fun toBottomToClickListener(): (View) -> Unit = {
        val list = binding.chatList as HomeChatDetailRecyclerView
        val count = list.adapter?.itemCount ?: 0
        if (count > 0) list.scrollToPosition(count - 1)
    }

    /**
     * Shows the pause icon while the model is playing and the play icon otherwise; the pin
     * button's selected state follows isPin.
     */
    fun bindControlState(aiModel: AiModelBean) {
        if (aiModel.isPlaying) {
            (binding.ivControl as AppCompatImageView).setImageResource(R.drawable.ic_chat_pause)
        } else {
            (binding.ivControl as AppCompatImageView).setImageResource(R.drawable.ic_chat_play)
        }
        (binding.ivPin as AppCompatImageView).isSelected = aiModel.isPin
    }
}
