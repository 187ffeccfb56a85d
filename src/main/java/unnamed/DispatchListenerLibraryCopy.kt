package unnamed

import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.transition.FragmentTransitionSupport
import androidx.transition.Transition

/**
 * Library callbacks moved out of DispatchListener (R8 merged them with the app's): the CameraX
 * surface processors' init resolver and the transition cancel listener. They call R8 accessors
 * (DefaultSurfaceProcessor.i, DualSurfaceProcessor.i, FragmentTransitionSupport.a) that the served
 * libraries do not expose, and nothing constructs them, so this file stays out of the build.
 */
internal class DispatchListenerLibraryCopy(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
    private val third: Any
) : CallbackToFutureAdapter.Resolver, CancellationSignal.OnCancelListener {
    override fun attachCompleter(callbackToFutureAdapterCompleter: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // kind 0 goes to the default processor; every other kind goes to the dual one.
        return when (kind) {
            0 -> DefaultSurfaceProcessor.i(
                first as DefaultSurfaceProcessor,
                second as DynamicRange,
                third as Map<*, *>,
                callbackToFutureAdapterCompleter
            )
            else -> DualSurfaceProcessor.i(
                first as DualSurfaceProcessor,
                second as DynamicRange,
                third as Map<*, *>,
                callbackToFutureAdapterCompleter
            )
        }
    }

    override fun onCancel() {
        FragmentTransitionSupport.a(
            first as Runnable,
            second as Transition,
            third as Runnable
        )
    }
}
