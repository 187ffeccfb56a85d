package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj
import kotlinx.coroutines.CoroutineScope

/**
 * The AI PPT chat's business context: its scope, state and store, the business code ([biz]),
 * the analytics scene and home entry, and the time the latest round was started.
 */
class BussHandler(
    val scope: CoroutineScope,
    val uiState: ChatState,
    val repository: ArtifactStore,
    val biz: String,
    val sceneKey: String,
    val preChildObj: HomePreChildObj?,
) {
    /** When the latest round (outline or render) was started; 0 before the first. */
    @Volatile
    var latestUpdateMs: Long = 0L
    /** The stage a restored chat resumes in (ChatTaskCallback seeds it). */
    var state: PptModelState? = null

    val businessCode: String get() = biz

    /** The session repository the store writes through. */
    val persister: SessionRepository2 get() = repository.persister
}
