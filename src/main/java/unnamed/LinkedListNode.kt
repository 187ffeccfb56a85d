package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * next holds a node or ClosedSentinel.CLOSED; prev becomes null once cleared.
 */
internal abstract class LinkedListNode(prev: LinkedListNode?) {
    @Volatile
    private var `_next$volatile`: Any? = null
    @Volatile
    private var `_prev$volatile`: Any? = prev

    companion object {
        // the fields are looked up by name
        private val NEXT_UPDATER: AtomicReferenceFieldUpdater<LinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_next\$volatile")

        private val PREV_UPDATER: AtomicReferenceFieldUpdater<LinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LinkedListNode::class.java, Any::class.java, "_prev\$volatile")
    }

    fun clearPrev() {
        PREV_UPDATER.set(this, null)
    }

    /**
     * 获取下一个节点，已关闭时返回 null
     */
    fun getNext(): LinkedListNode? {
        val obj = NEXT_UPDATER.get(this)
        // CLOSED maps to null, so callers cannot tell a closed node from the last one.
        return if (obj === ClosedSentinel.CLOSED) null else obj as LinkedListNode?
    }

    /**
     * 是否从链表中移除
     */
    abstract val isRemoved: Boolean

    fun remove() {
        if (getNext() == null) return // fast path -- not in list any more
        while (true) {
            // Walks back past removed predecessors through their prev links.
            var prev: LinkedListNode? = PREV_UPDATER.get(this) as LinkedListNode?
            while (prev != null && prev.isRemoved) prev = PREV_UPDATER.get(prev) as LinkedListNode? // find first non deleted prev
            var next: LinkedListNode = getNext()!!
            // If a removed node has no next, the loop stops there and next stays that removed
            // node.
            while (next.isRemoved) next = next.getNext() ?: break // find first non deleted next
            // point next.prev at prev, keeping it null if it was already cleared
            while (true) {
                val cur = PREV_UPDATER.get(next)
                // Compare-and-set loop, so a concurrent clearPrev is not overwritten with a stale
                // prev.
                if (PREV_UPDATER.compareAndSet(next, cur, if (cur == null) null else prev)) break
            }
            // prev.next is written with a plain set, not a compare-and-set.
            if (prev != null) NEXT_UPDATER.set(prev, next)
            // retry if a neighbour got removed meanwhile
            if (next.isRemoved && next.getNext() != null || prev != null && prev.isRemoved) continue
            return
        }
    }
}
