/*
 * Handles a click on a model row in one of two modes, fixed by which public constructor built it.
 * Mode 0 starts or stops the bean's model through the adapter's sessionManager and swaps the play
 * button between play and pause icons. Any other mode flips the bean's pin flag, selects the pin
 * button to match, and adds or clears the pinned entry. A start, a successful stop and every pin
 * change each show a toast or post EventMsg(23, NotifyModuleUpdate()) on the shared bus, or both.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.NotifyModuleUpdate
import com.solrodor.kmzs.eventbus.EventMsg

class AiModelItemClickListener private constructor(
    private val mode: Int,
    private val bean: AiModelBean,
    private val holder: SealViewHolder,
    private val callbacks: ChatBoxAdapter,
) : (View) -> Unit {

    /**
     * Only the argument order tells the two constructors apart: holder before callbacks gives pin
     * mode 1.
     */
    constructor(bean: AiModelBean, holder: SealViewHolder, callbacks: ChatBoxAdapter) :
        this(1, bean, holder, callbacks)

    /**
     * Callbacks before holder gives play mode 0.
     */
    constructor(bean: AiModelBean, callbacks: ChatBoxAdapter, holder: SealViewHolder) :
        this(0, bean, holder, callbacks)

    override fun invoke(v: View) {
        when (mode) {
            0 -> {
                if (bean.isPlaying) {
                    val result = callbacks.sessionManager.stopModel(bean)
                    // The icon and update event change only when stopModel returns true, so a
                    // failed stop leaves the button and listeners as they were.
                    if (result) {
                        (holder.binding.playButton as AppCompatImageView).setImageResource(R.drawable.ic_chat_play)
                        val m = EventMsg(23, NotifyModuleUpdate())
                        EventBusHolder.getBus().post(m)
                    }
                } else {
                    callbacks.sessionManager.startModel(bean)
                    (holder.binding.playButton as AppCompatImageView).setImageResource(R.drawable.ic_chat_pause)
                    val s = ChatUtils.getStringRes(R.string.str_model_start)
                    ToastUtils2.showMessage(s)
                    val m = EventMsg(23, NotifyModuleUpdate())
                    EventBusHolder.getBus().post(m)
                }
            }
            else -> {
                // The flag is flipped first, so the button state and the branch below both read
                // the new value.
                bean.isPin = !bean.isPin
                val selected = bean.isPin
                (holder.binding.pinButton as AppCompatImageView).isSelected = selected
                if (bean.isPin) {
                    callbacks.sessionManager.addPinned(bean)
                    ToastUtils2.showMessage(ChatUtils.getStringRes(R.string.str_pin_save_info))
                } else {
                    // clearPinned takes no bean, so this call does not name the entry being
                    // unpinned.
                    callbacks.sessionManager.clearPinned()
                    ToastUtils2.showMessage(ChatUtils.getStringRes(R.string.str_pin_cancel_info))
                }
                val m = EventMsg(23, NotifyModuleUpdate())
                EventBusHolder.getBus().post(m)
            }
        }
    }
}
