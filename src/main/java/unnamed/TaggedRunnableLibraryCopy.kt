package unnamed

import android.content.res.Resources
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.util.Size
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.viewpager2.widget.ViewPager2
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend
import com.base.subscribe.base.adapter.`SubBaseProductAdapter$BaseViewHolder$startCountDownTime$1$1`
import com.base.subscribe.bean.ProductEntity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CountDownLatch

/** TaggedRunnable's tags 0 to 20: copies of library internals that nothing in the app constructs. */
object TaggedRunnableLibraryCopy {
    fun run(tag: Int, receiver: Any?, argument: Any?) {
        when (tag) {
            0 -> {
                val runnable = receiver as Runnable
                val latch = argument as CountDownLatch
                Threads.a(runnable, latch)
            }
            1 -> {
                val processor = receiver as DualSurfaceProcessor
                val surfaceRequest = argument as SurfaceRequest
                DualSurfaceProcessor.g(processor, surfaceRequest)
            }
            2 -> {
                val processor = receiver as DualSurfaceProcessor
                val surfaceOutput = argument as SurfaceOutput
                DualSurfaceProcessor.f(processor, surfaceOutput)
            }
            3 -> {
                val audioSource = receiver as AudioSource
                val completer = argument as CallbackToFutureAdapter.Completer<*>
                AudioSource.f(audioSource, completer)
            }
            4 -> {
                val audioSource = receiver as AudioSource
                val callback = argument as AudioSource.AudioSourceCallback
                AudioSource.i(audioSource, callback)
            }
            5 -> {
                val audioSource = receiver as AudioSource
                val bufferProvider = argument as BufferProvider
                AudioSource.d(audioSource, bufferProvider)
            }
            6 -> {
                val callback = receiver as AudioSource.AudioSourceCallback
                val throwable = argument as Throwable
                AudioSource.c(callback, throwable)
            }
            7 -> {
                val transition = receiver as ViewTransition
                val views = argument as Array<View>
                ViewTransition.a(transition, views)
            }
            8 -> {
                val callback = receiver as ResourcesCompat.FontCallback
                val typeface = argument as Typeface
                ResourcesCompat.FontCallback.a(callback, typeface)
            }
            9 -> {
                val policy = receiver as FragmentStrictMode.Policy
                val violation = argument as Violation
                FragmentStrictMode.b(policy, violation)
            }
            10 -> {
                val name = receiver as String
                val violation = argument as Violation
                FragmentStrictMode.a(name, violation)
            }
            11 -> {
                val player = receiver as SimpleBasePlayer
                val future = argument as CameraProviderFuture
                SimpleBasePlayer.p(player, future)
            }
            12 -> {
                val observer = receiver as NetworkTypeObserver
                val listener = argument as NetworkTypeObserver.Listener
                NetworkTypeObserver.a(observer, listener)
            }
            13 -> {
                val valueFuture = receiver as ValueFuture
                val future = argument as CameraProviderFuture
                Util.b(valueFuture, future)
            }
            14 -> {
                val dispatcher = receiver as AudioRendererEventListener.EventDispatcher
                val text = argument as String
                AudioRendererEventListener.EventDispatcher.l(dispatcher, text)
            }
            15 -> {
                val surfaceView = receiver as SphericalGLSurfaceView
                val surfaceTexture = argument as SurfaceTexture
                SphericalGLSurfaceView.b(surfaceView, surfaceTexture)
            }
            16 -> {
                val client = receiver as MultiInstanceInvalidationClient
                val tables = argument as Array<String>
                `MultiInstanceInvalidationClient$callback$1`.a(client, tables)
            }
            17 -> {
                val runnable = receiver as Runnable
                val executor = argument as TransactionExecutor
                TransactionExecutor.a(runnable, executor)
            }
            18 -> {
                val wrapper = receiver as ExtensionEmbeddingBackend.SplitListenerWrapper
                val splitInfo = argument as List<*>
                ExtensionEmbeddingBackend.SplitListenerWrapper.a(wrapper, splitInfo)
            }
            19 -> {
                val wrapper = receiver as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val layoutInfo = argument as WindowLayoutInfo
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wrapper, layoutInfo)
            }
            20 -> {
                val callback = receiver as Function1<*, *>
                val product = argument as ProductEntity
                `SubBaseProductAdapter$BaseViewHolder$startCountDownTime$1$1`.invokeCallback(callback, product)
            }
        }
    }
}
