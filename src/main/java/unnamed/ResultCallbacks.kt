package unnamed

import android.graphics.Bitmap

/**
 * Pairs a source label with a success callback taking the rendered bitmap and an error callback.
 */
class ResultCallbacks(
    val source: String,
    val onSuccess: (Bitmap) -> Unit,
    val onError: () -> Unit
)
