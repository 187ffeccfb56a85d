package unnamed

import kotlin.jvm.internal.Lambda

// Pass the bound row back to the adapter's item click callback when the row is tapped.
class RowClickLambda(
    val owner: SolveHistoryAdapter,
    val item: ResultCard
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // If onItemClick is null, the tap does nothing.
        owner.onItemClick?.invoke(item)
    }
}
