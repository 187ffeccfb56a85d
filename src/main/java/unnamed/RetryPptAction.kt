/*
 * Retries the result fragment's PPT task, then returns to the chat screen. The outline JSON, or
 * the task ID if the outline is blank, is passed with the template ID or tpl_default.
 */
package unnamed

import androidx.navigation.fragment.findNavController
import androidx.navigation.NavOptions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment

class RetryPptAction(private val owner: AiPptResultFragment) : () -> Unit {
    override fun invoke() {
        // When taskEntity is null, nothing happens, including navigation.
        val pptResultEntity = owner.taskEntity ?: return
        val outlineJson = pptResultEntity.outlineJson
        val tplId = pptResultEntity.templateId
        owner.viewModel.retryTask(
            outlineJson.ifBlank { pptResultEntity.taskId },
            tplId.ifBlank { "tpl_default" },
            null,
            "retry_card"
        )
        val navController = owner.findNavController()
        if (navController.popBackStack(R.id.aiPptChatFragment, false)) {
            return
        }
        // If chat is not on the back stack, the whole nav_aippt graph is popped and chat is opened
        // fresh.
        val options = NavOptions.Builder()
            .setPopUpTo(R.id.nav_aippt, inclusive = true, saveState = false)
            .build()
        navController.navigate(R.id.aiPptChatFragment, null, options)
    }
}
