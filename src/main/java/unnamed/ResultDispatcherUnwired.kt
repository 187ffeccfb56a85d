package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import com.airbnb.lottie.LottieComposition

// Moved out of ResultDispatcher: kinds 0 and 1, the listeners of a composition preloader that no
// file constructs; they need LottieCompositionLoader, which no file holds. Kept unchanged, out of
// the build.
object ResultDispatcherUnwired {
    fun onResult(type: Int, ref1: Any?, ref2: Any?, result: LottieComposition) {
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
        }
    }
}
