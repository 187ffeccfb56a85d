/*
 * Walks the session manager's chat contents, keeps only the items whose gravity equals
 * ChatGravity.LEFT's type, and launches one NodeViewsSaveJob per kept item in the given scope.
 */
package unnamed

import com.solrodor.kmzs.bean.ChatGravity
import kotlinx.coroutines.CoroutineScope

class LeftGravityItemCoroutine(

    private val sessionManager: SessionManagerAgent

) {

    suspend operator fun invoke(scope: CoroutineScope) {

        sessionManager.chatContents.filter { it.gravity == ChatGravity.LEFT.type }.forEach { data ->

            CoroutineLauncher.launch(scope, null, null, NodeViewsSaveJob(sessionManager, data, null), 3)

        }

    }

}
