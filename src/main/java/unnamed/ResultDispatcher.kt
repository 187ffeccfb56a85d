package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener

/**
 * Three cases share this class by type; ref1, ref2 and result change meaning per case, so a
 * mismatched pairing throws ClassCastException.
 */
class ResultDispatcher(
    val type: Int,
    val ref1: Any?,
    val ref2: Any?
) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition) {
        when (type) {

            // Kinds 0 and 1 (the composition preloader's listeners, which no file constructs) are in
            // ResultDispatcherUnwired.
            // Show the loaded composition on the holder's animation view
            else -> {
                val holder = ref1 as MarkdownReplyViewHolder
                val ui = ref2 as ProblemUi
                val composition = result as LottieComposition

                SolveProblemAdapter.analysisCache = composition

                holder.binding.ivUpvote.setComposition(composition)
                holder.updateVoteAnimation(ui, false)
            }
        }
    }
}
