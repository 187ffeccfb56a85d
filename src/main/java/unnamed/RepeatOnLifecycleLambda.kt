package unnamed

import androidx.lifecycle.withResumed

import com.solrodor.kmzs.bean.AiToolCarryData
import kotlinx.coroutines.CoroutineScope

suspend fun repeatOnLifecycleX(any: CoroutineScope, fragment: GenVideoFragment2, aiToolCarryData: AiToolCarryData) {
    val lifecycle = fragment.fragment.lifecycle
    // Launch the carry-data work once the lifecycle is at least RESUMED
    lifecycle.withResumed {
        // The withResumed block cannot suspend, so the carry-data work is launched in a new
        // coroutine.
        CoroutineLauncher.launch(any, null, null, { fragment.applyCarryData(aiToolCarryData) }, 3)
    }
}
