/*
 * Handles clicks on a debug menu by switching on a fixed action code. Codes 0, 3, 7 and any code
 * not listed launch a task in the host's lifecycleScope, so that task is cancelled when the host
 * is destroyed. Codes 1 and 2 start a streaming chat request built from the common cloud
 * parameters plus hardcoded sample values. Codes 4 and 6 open activities, and code 5 shows a score
 * dialog filled with two sample entries.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.business.debug.operate.SpeechRecActivity
import com.solrodor.kmzs.business.debug.share.GridSharedActivity
import kotlinx.coroutines.launch

class DebugMenuClickListener(
    private val owner: ClawAskPresenter,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                owner.host().lifecycleScope.launch {
                    BatchLoginTask().invoke()
                }
            }

            1 -> {
                // The fixed keys are written after buildCloudParams, so they replace any
                // same-named values it returned.
                val params = CommonUtils3.buildCloudParams(owner.host())
                params["sessionId"] = "1906637225649709057"
                params["content"] = "请帮我写出一个c++冒泡排序的算法"
                params["model"] = "deepseek-v3"
                // This request passes a post-action callback; code 2 passes null instead.
                AiChatStreamClient.streamChat(params, ActionLambda2.SET_POST_ACTIONS)
            }

            2 -> {
                // The cloud parameters are copied into a new LinkedHashMap that keeps insertion
                // order and takes the Boolean supportRetry value.
                val params = LinkedHashMap<String, Any?>()
                params.putAll(CommonUtils3.buildCloudParams(owner.host()).apply {
                    put("sessionId", "350466721745743872")
                    put("content", "你好")
                    put("messageId", "7a80b525e6454f52badc1e447d292873")
                    put("model", "deepseek-r1")
                    put("search", "1")
                })
                params["supportRetry"] = true
                AiChatStreamClient.streamChat(params, null)
            }

            3 -> {
                owner.host().lifecycleScope.launch {
                    WrongQuestionPageTask().invoke()
                }
            }

            4 -> {
                SpeechRecActivity.start(owner.host())
            }

            5 -> {
                // Only the first of the two sample entries has isOptimum = 1.
                ModelScoreDialog(
                    owner.host(),
                    0,
                    mutableListOf(
                        ModelMetric().apply {
                            content = "97d47dcf75a743e7a886aea601556243"
                            prompt = "ernie-4.5-8k-preview"
                            topic = "通义千问3"
                            style = "deepseek"
                            info = UiRating(score = "3.8", accuracyScore = "3.6", completenessScore = "4.6", relevanceScore = "3.2", processFlowScore = "2.1", isOptimum = 1)
                        },
                        ModelMetric().apply {
                            content = "97d47dcf75a743e7a886aea601556243"
                            prompt = "doubao-1.5-thinking-pro"
                            topic = "豆包1.5Pro - 深度思考"
                            style = "bytedance"
                            info = UiRating(score = "4.0", accuracyScore = "2.6", completenessScore = "2.5", relevanceScore = "3.5", processFlowScore = "4.9", isOptimum = 0)
                        }
                    ),
                    ActionLambda2.MODEL_SCORE_LISTENER
                ).show()
            }

            6 -> {
                GridSharedActivity.start(owner.host())
            }

            7 -> {
                owner.host().lifecycleScope.launch {
                    ExportDocMenuTask(owner).invoke()
                }
            }

            else -> owner.host().lifecycleScope.launch {
                AuthFlowTask().invoke()
            }
        }
    }
}

/** A model's answer with its rating, as the score dialog lists it. */
typealias ModelMetric = PptDraftState

/** The debug page's text-to-speech export of a sample passage. */
typealias ExportDocMenuTask = ExportDocCoroutine
