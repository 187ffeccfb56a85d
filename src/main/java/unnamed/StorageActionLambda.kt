package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

internal class StorageActionLambda(
    private val observer: DefaultLifecycleObserver,
    private val flag: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                // The kinds in use (3) expect an ImageDetailPageBase; any other observer throws
                // ClassCastException here. Kinds 0 to 2 are in StorageActionLambdaUnwired.
                val page = observer as ImageDetailPageBase
                page.handleAction(
                    DownloadWatermarkConfig(
                        flag,
                        page.getPrompt(flag)
                    )
                )
            }
        }
    }
}
