package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentManager
import com.solrodor.kmzs.bean.HomeFileBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the page's conversation when the agent page opens: the session it was handed
 * ([AgentViewModel.session]) or else the agent's latest one, then shows its messages.
 */
suspend fun AgentViewModel.countChatSessions() = holder.ensureSession(session)

/** The agent's name in the page's action bar. */
val AgentSessionBinding.name get() = ivAgentName

/** Shows the agent's icon, once loaded, in the welcome box and the action bar of [page]. */
class WelcomeIconTarget(private val page: AgentSessionFragment2) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        page.getBinding().welcomeIcon.setImageBitmap(resource)
        page.getBinding().ivAgentIcon.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        page.getBinding().welcomeIcon.setImageDrawable(errorDrawable)
        page.getBinding().ivAgentIcon.setImageDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        page.getBinding().welcomeIcon.setImageDrawable(placeholder)
        page.getBinding().ivAgentIcon.setImageDrawable(placeholder)
    }
}

/** The settings of a list spacing decoration (orientation, gap, background). */
typealias SpaceDecorationBuilder = ThemedDrawableBuilder

/** The conversation the agent page shows. */
val SessionManagerAgent.chatSession: ChatAgentEntity get() = session

/** The id of the stored conversation (0 until it is saved). */
val ChatAgentEntity.chatId: Long get() = id

/** The messages of the conversation, newest first. */
fun SessionManagerAgent.getChatContents(): ArrayList<ChatContent> = chatContents

/** Opens the stored conversation [chatId] and scrolls to its ask [askId] (0: the top). */
suspend fun SessionManagerAgent.loadChat(chatId: Long, askId: Long) = FindIndexEmitCoroutine(this, chatId, askId).run()

/** Shows the history sheet; it is a dialog of its own, so [manager] and [tag] are not needed. */
fun ChatHistoryDialog.show(manager: FragmentManager, tag: String?) = show()

/**
 * Sends a new ask of the agent conversation: stores the session (when new), the ask, its reply
 * and files, waits for the uploads and starts the answer stream (CreateChatSessionTask).
 */
suspend fun SessionManagerAgent.sendMessage(params: MutableMap<String, Any>, files: List<HomeFileBean>) =
    kotlinx.coroutines.coroutineScope { CreateChatSessionTask(this@sendMessage, params, files).invoke(this) }
