/*
 * Fetches the stored PPT task whose task id matches the fragment's taskId.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.result.AiPptResultFragment

class AiPptResultLoader(private val fragment: AiPptResultFragment) {
    suspend fun load() = UserDbManager.getCurrentPptTaskDao().findByTaskId(
        fragment.taskId
    )
}
