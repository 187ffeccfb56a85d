/*
 * A suspend function object that returns its three arguments unchanged, in order, as a Triple.
 */
package unnamed

/**
 * 把三个值组合成一个 Triple。
 */
class TripleState : suspend (DraftQuota, Boolean, Int) -> Triple<DraftQuota, Boolean, Int> {
    override suspend fun invoke(current: DraftQuota, isLoading: Boolean, error: Int): Triple<DraftQuota, Boolean, Int> =
        Triple(current, isLoading, error)
}
