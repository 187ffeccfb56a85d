/*
 * Orders chat messages and derives agent reply timestamps so that a reply never sorts before the
 * user message of its turn. All compare overloads end in one comparison: seq decides only when
 * both sides have one, then creation time, then a local id compared as text. The two comparators
 * and the last-user lookups build on that comparison, and 0 stands for any missing or non-positive
 * time.
 */
package com.solrodor.kmzs.bean

import java.util.Comparator

/**
 * 消息排序：双方都有 seq 时先按 seq；否则或 seq 相同时按 createdAt，再按本地 id。
 */
object ClawMessageOrder {
    /**
     * One millisecond, so an agent message lands just after its user message when times tie or are
     * missing.
     */
    const val AGENT_AFTER_USER_MS: Long = 1L

    /** user 创建时间有效时，agent 时间取其后一刻；否则用 [fallbackNow]。 */
    fun agentAtFromUser(userCreatedAtMillis: Long, fallbackNow: Long): Long =
        if (userCreatedAtMillis > 0L) userCreatedAtMillis + AGENT_AFTER_USER_MS else fallbackNow

    /** agent 消息创建时间：必须晚于同轮 user，优先用响应创建时间。 */
    fun agentCreatedAt(responseCreatedAt: Long?, userCreatedAtMillis: Long, fallback: Long): Long {
        // A null or non-positive response time falls back to fallback before clamping.
        val created = createdAtMillis(responseCreatedAt)
        val base = if (created > 0L) created else fallback
        return clampAfterUser(base, userCreatedAtMillis)
    }

    /**
     * Example with user at 1000: at 900 or 1000 gives 1001, at 0 gives 1001, and at 1500 stays
     * 1500. With no valid user time (0), at 0 stays 0.
     */
    fun clampAfterUser(at: Long, userCreatedAtMillis: Long): Long {
        if (at <= 0L) {
            return if (userCreatedAtMillis > 0L) userCreatedAtMillis + AGENT_AFTER_USER_MS else 0L
        }
        if (userCreatedAtMillis > 0L && at <= userCreatedAtMillis) {
            return userCreatedAtMillis + AGENT_AFTER_USER_MS
        }
        return at
    }

    /**
     * Null, zero and negative values all become 0.
     */
    fun createdAtMillis(raw: Long?): Long = raw?.takeIf { it > 0L } ?: 0L

    fun compare(
        seqA: Long?,
        createdAtA: Long,
        localIdA: String,
        seqB: Long?,
        createdAtB: Long,
        localIdB: String
    ): Int {
        // If either seq is null, or both are equal, ordering falls through to time and then id.
        if (seqA != null && seqB != null) {
            val bySeq = seqA.compareTo(seqB)
            if (bySeq != 0) return bySeq
        }
        val byTime = createdAtA.compareTo(createdAtB)
        if (byTime != 0) return byTime
        return localIdA.compareTo(localIdB)
    }

    /**
     * Ids become strings, so the local id 10 sorts before 9 when seq and time tie.
     */
    fun compare(
        seqA: Long?,
        createdAtA: Long,
        localIdA: Long,
        seqB: Long?,
        createdAtB: Long,
        localIdB: Long
    ): Int = compare(seqA, createdAtA, localIdA.toString(), seqB, createdAtB, localIdB.toString())

    fun compare(left: ClawChatMessage, right: ClawChatMessage): Int =
        compare(
            left.seq, left.createdAtMillis, left.localId,
            right.seq, right.createdAtMillis, right.localId
        )

    fun compare(left: ClawChatMessageBean, right: ClawChatMessageBean): Int =
        compare(
            left.seq, createdAtMillis(left.createdAt), beanLocalId(left),
            right.seq, createdAtMillis(right.createdAt), beanLocalId(right)
        )

    /**
     * Tie-break key: server id, then client message id, then a key built from seq (or 0).
     */
    private fun beanLocalId(msg: ClawChatMessageBean): String =
        msg.id?.takeIf { it.isNotBlank() }
            ?: msg.clientMessageId?.takeIf { it.isNotBlank() }
            ?: "local_${msg.seq ?: 0L}"

    val messageComparator: Comparator<ClawChatMessage> =
        Comparator<ClawChatMessage>(::compare)

    val beanComparator: Comparator<ClawChatMessageBean> =
        Comparator<ClawChatMessageBean>(::compare)

    /**
     * Returns the model id of the user message that sorts last, or null for an empty list, no user
     * messages, or a blank id.
     */
    fun lastUserModelId(messages: List<ClawChatMessage>): String? =
        messages.asSequence()
            .filter { it.role == ClawChatMessage.Role.USER }
            .maxWithOrNull(messageComparator)
            ?.modelId
            ?.takeIf { it.isNotBlank() }

    fun lastUserModelRef(messages: List<ClawChatMessageBean>): String? =
        messages.asSequence()
            .filter { it.senderType.equals("user", ignoreCase = true) }
            .maxWithOrNull(beanComparator)
            ?.modelRef
            ?.takeIf { it.isNotBlank() }
}
