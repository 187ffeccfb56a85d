package unnamed

import com.solrodor.kmzs.bean.VoteStatus

/**
 * 题目数据模型
 */
data class SolveQuestionItem(
    @JvmField
    val questionNumber: Int,          // 题号
    val questionType: String,         // 题型
    val questionContent: String,      // 题目内容
    val answer: String,               // 参考答案
    val state: Int,                   // 状态
    val errCode: String = "",         // 错误码
    val praiseState: Int = VoteStatus.UNKNOWN.status // 点赞状态
)
