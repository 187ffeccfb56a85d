package unnamed

/** Sort key that places rounds with a zero sync sequence after the others. */
val zeroLast = object : Function1<ChatRound, Comparable<*>> {
    override fun invoke(chatRound: ChatRound): Comparable<*> {
        // Zero maps to 1 and every other value to 0, so an ascending sort puts zero-sequence
        // rounds last.
        return if (chatRound.minSyncSeq == 0L) 1 else 0
    }
}

/** Sort key by sync sequence. */
val bySyncSeq = object : Function1<ChatRound, Comparable<*>> {
    override fun invoke(chatRound: ChatRound): Comparable<*> {
        // Sorts in ascending order of minSyncSeq.
        return chatRound.minSyncSeq
    }
}
