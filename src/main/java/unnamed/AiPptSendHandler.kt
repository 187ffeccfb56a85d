/*
 * Handles events from the slides chat screen. On a submit action it reads the view model's
 * creation parameters, builds a right-aligned user record and a left-aligned assistant outline
 * record, and sends an analytics event. It then marks the UI busy and launches the creation
 * coroutine, keeping it in the view model's job. After that it resets the input view, clears the
 * creation parameters, unlocks the params holder and posts a task to the recycler view. An
 * ActionMessage cancels generation, and other events are ignored.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.ChatGravity
import com.solrodor.kmzs.bean.Shortcut
import com.solrodor.kmzs.business.aippt.bean.InputParams
import com.solrodor.kmzs.widget.CommInputView

class AiPptSendHandler(
    private val fragment: AiPptChatFragment
) {
    fun handle(action: SlidesEvent) {
        when (action) {
            is SubmitAction -> {
                fragment.stickyLayoutManager.isStickyEnabled = true
                with(fragment.viewModel) {
                    // When isLegacyBlocked is true nothing is sent, but the input reset and
                    // parameter clearing further down still run.
                    if (!isLegacyBlocked) {
                        // The payload is read here, before businessCode and inputParams are reset
                        // below, so the coroutine receives the values as the user entered them.
                        val payload = createParams.snapshot()
                        // The page view is tracked only for the PPT creation business code, not
                        // for other shortcuts.
                        if (payload.businessCode == Shortcut.Type.PPT_CREATE.bussCode) {
                            trackPageView()
                        }
                        val prompt = payload.prompt
                        // The user bubble record shows the prompt as its page title with RIGHT
                        // gravity and type 3.
                        val userRecord = PptDraftState().apply {
                            this.summary = "user"
                            this.status = ChatGravity.RIGHT.type
                            this.setPageTitle(prompt)
                            this.type = 3
                        }
                        // The assistant placeholder has LEFT gravity, the "ppt_outline" source and
                        // type 0, and is filled in by the creation coroutine.
                        val assistantRecord = PptDraftState().apply {
                            this.summary = "assistant"
                            this.status = ChatGravity.LEFT.type
                            this.source = "ppt_outline"
                            this.type = 0
                        }
                        // Only the prompt's length is reported, not its text, and the boolean
                        // switches are sent as strings.
                        Analytics.hookView("aippt_create_send", mapOf(
                            "prompt_len" to prompt.length.toString(),
                            "language" to payload.inputParams.language,
                            "page_range" to payload.inputParams.pageNums,
                            "style" to payload.inputParams.style,
                            "think" to payload.thinkEnable.toString(),
                            "web_search" to payload.webSearchEnable.toString()
                        ))
                        // Busy is set before the launch, so the UI reflects generation from the
                        // moment the coroutine exists.
                        uiState.busy.update(true)
                        job = launch(viewModelScope, body = PptCreateCoroutine(this, userRecord, payload, prompt, assistantRecord))
                    }
                }
                (fragment.viewBinding2.commInputView as CommInputView).reset(null, false)
                fragment.viewModel.run {
                    createParams.businessCode = ""
                    createParams.inputParams = InputParams()
                    paramsHolder.locked = false
                }
                // The task is posted only when the sticky layout manager is non-null, and it runs
                // later on the recycler view's message queue.
                fragment.stickyLayoutManager?.let {
                    (fragment.viewBinding2.recyclerView as RecyclerView).post(ViewActionTask(action = 0, receiver = fragment))
                }
            }
            is ActionMessage -> fragment.viewModel.cancelGeneration(true)
            else -> Unit
        }
    }
}
