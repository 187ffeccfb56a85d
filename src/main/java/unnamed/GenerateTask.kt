/*
 * Starts AI presenter generation for a TalentAiFragment. If the fragment reports too few points, a
 * toast is shown and nothing else happens. If it also gives no point cost, nothing happens at all.
 * Otherwise it refreshes the points text and reads the prompt field and four tag groups. It then
 * logs an analytics click with the cost and balance. Finally it passes the cost and a
 * DelayedAction to PointGuard, which decides whether to proceed.
 */
package unnamed

import android.widget.EditText
import com.google.android.flexbox.FlexboxLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiTalentGenerateOptions

class GenerateTask(val fragment: TalentAiFragment, val prompt: String) {
    suspend fun run() {
        if (!fragment.hasEnoughPoints()) {
            GlobalToast.show(R.string.str_network_error_reload)
        } else {
            val po = fragment.getPointCost()
            if (po != null) {
                val cost = po.toLong()
                fragment.updatePointsText()
                val genOptions: AiTalentGenerateOptions? = fragment.generateOptions
                val binding = fragment.binding
                val text = (binding.genLoadingBox as EditText).text.toString().trim()
                val gender = TalentAiFragment.getSelectedTag(binding.imageBox as FlexboxLayout)
                val age = TalentAiFragment.getSelectedTag(binding.cardView as FlexboxLayout)
                val appearance = TalentAiFragment.getSelectedTag(binding.modelList as FlexboxLayout)
                val body = TalentAiFragment.getSelectedTag(binding.operationArea as FlexboxLayout)
                // hasPrompt is "yes" only when the trimmed field text is not blank.
                val hasPrompt = if (!text.isBlank()) "yes" else "no"
                val costText = (fragment.getPointCost() ?: 0L).toString()
                // prefer the balance carried by the options, else the stored account balance
                val balancePoints = fragment.generateOptions?.balancePoints
                // A negative options balance counts as missing. With balancePoints -1 and a stored
                // balance of "abc", toLongOrNull returns null and balanceText becomes "0".
                val balanceText = if (balancePoints != null && balancePoints.toLong() >= 0L) {
                    balancePoints.toLong().toString()
                } else {
                    (ClawPptHelper.userStore().pointBalance().toLongOrNull() ?: 0L).toString()
                }
                AnalyticsEvents.trackPresenterCreateClick("ai", gender, age, appearance, body, hasPrompt, genOptions?.modelName, costText, balanceText)
                val host = fragment.host()
                PointGuard.checkPointsAndProceedFromFragment(host, cost, "ai_presenter", DelayedAction(fragment, cost, prompt, 1))
            }
        }
    }
}
