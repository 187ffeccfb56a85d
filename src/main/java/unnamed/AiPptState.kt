package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity

/**
 * AI PPT 流程状态
 */
internal data class AiPptState(
    // 会话绑定
    val sessionId: String = "",
    val messageId: String = "",
    val requestId: String = "",
    val isStreaming: Boolean = false,
    val phase: PptStage = PptStage.IDLE,

    // 本地记录 ID
    val outlineLocalId: Long = 0L,
    val taskLocalId: Long = 0L,

    // 大纲状态
    val outline: PptOutline? = null,              // 当前大纲对象
    val isOutlineStreaming: Boolean = false,      // 是否流式输出中
    val isOutlineFull: Boolean = false,           // 完整大纲是否完成
    val isOutlineFailed: Boolean = false,         // 大纲是否失败
    val outlineRowInited: Boolean = false,        // 大纲行是否已插入
    val outlineDetailFetched: Boolean = false,    // 大纲详情是否已拉取
    val outlinePointCost: Long = 0L,              // 积分消耗

    // 任务进度
    val task: PptTaskEntity? = null,

    // lastProgressSig 为上次进度签名；taskIdSyncedToDb 标记 DB 是否已同步 task_id
    val lastProgressSig: String = "",
    val taskIdSyncedToDb: Boolean = false,
)
