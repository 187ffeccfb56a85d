package unnamed

import kotlin.jvm.internal.Lambda

class ResultCallbackFunction(
    val owner: ChatSendController,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * For any kind other than 0, a value that is not a PickResult throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                owner.submitMessages(value as List<LocalImageAttachment>)
            }
            else -> {
                val result = value as PickResult
                when {
                    result is GenerateRequest -> {
                        owner.submitMessages(result.selected)
                    }
                    // EmptyResult clears pendingMessages before confirming, while DismissReason
                    // keeps them. With no context, no dialog shows.
                    result == EmptyResult -> {
                        owner.pendingMessages = ArrayList()
                        owner.fragment.context?.let { owner.showConfirmDialog(it) }
                    }
                    result == DismissReason -> {
                        owner.fragment.context?.let { owner.showConfirmDialog(it) }
                    }
                }
            }
        }
    }

}
