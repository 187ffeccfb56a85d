package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.ProductAdapter
import com.base.subscribe.module.product.adapter.ProductClickRunner
import com.base.subscribe.module.product.adapter.ProductTwoClickRunner
import com.evvilio.pay.ExternalPayHandlerImpl
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import java.util.concurrent.Executor

// Moved out of DeferredCallRunnable: opcodes 0-3, copies of library-internal tasks (CameraX
// ImageCapture save, surface processors, media3 event dispatch). Nothing in the app builds
// DeferredCallRunnable with these opcodes and they call library internals no file holds, so this
// file stays out of the build.
object DeferredCallRunnableLibraryCopy {

    fun run(opcode: Int, receiver: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?) {
        when (opcode) {
            0 -> ImageCapture.e(
                receiver as ImageCapture,
                firstArg as ImageCapture.OutputFileOptions,
                secondArg as Executor,
                thirdArg as ImageCapture.OnImageSavedCallback,
            )
            1 -> DefaultSurfaceProcessor.d(
                receiver as DefaultSurfaceProcessor,
                firstArg as DynamicRange,
                secondArg as Map<*, *>,
                thirdArg as CallbackToFutureAdapter.Completer<*>,
            )
            2 -> DualSurfaceProcessor.h(
                receiver as DualSurfaceProcessor,
                firstArg as DynamicRange,
                secondArg as Map<*, *>,
                thirdArg as CallbackToFutureAdapter.Completer<*>,
            )
            3 -> MediaSourceEventListener.EventDispatcher.b(
                receiver as MediaSourceEventListener.EventDispatcher,
                firstArg as MediaSourceEventListener,
                secondArg as MediaSource.MediaPeriodId,
                thirdArg as MediaLoadData,
            )
        }
    }
}
