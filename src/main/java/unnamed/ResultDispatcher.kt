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

            // Composition loaded
            0 -> {
                val key = ref1 as String
                val completedFlag = ref2 as AtomicBoolean

                // Success and failure both settle a key, so onAllLoaded fires once pending
                // empties, even if some loads failed.
                LottieCompositionLoader.pending.remove(key)
                completedFlag.set(true)

                if (LottieCompositionLoader.pending.isEmpty()) {
                    LottieCompositionLoader.onAllLoaded()
                }
            }

            // Composition failed to load
            1 -> {
                val key = ref1 as String
                val completedFlag = ref2 as AtomicBoolean

                LottieCompositionLoader.pending.remove(key)
                completedFlag.set(true)

                if (LottieCompositionLoader.pending.isEmpty()) {
                    LottieCompositionLoader.onAllLoaded()
                }
            }

            // Show the loaded composition on the holder's animation view
            else -> {
                val holder = ref1 as MarkdownReplyViewHolder
                val ui = ref2 as ProblemUi
                val composition = result as LottieComposition

                SolveProblemAdapter.analysisCache = composition

                holder.binding.animationView.setComposition(composition)
                holder.updateVoteAnimation(ui, false)
            }
        }
    }
}
