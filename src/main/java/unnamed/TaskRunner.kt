/*
 * Runs one action on target, chosen by kind. This lets a single Runnable class stand for many
 * small deferred jobs across camera, media, window, storage and UI code. Each kind casts target to
 * its own type, so a mismatched pair throws ClassCastException from run. Kind 28 builds and binds
 * CameraX preview and frame analysis for a CameraSession. Kind 26 and any unlisted value fall to
 * the last branch, which treats target as a PreviewImageMediaFragment.
 */
package unnamed

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.SilentAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.util.Consumer
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.room.InvalidationTracker
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0

import com.base.subscribe.base.SubBaseRenewalFragment
import com.base.subscribe.module.product.MultProductFragment
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.king.logx.LogX
import com.media.picker.ui.PreviewImageMediaFragment

import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The kind and target are fixed at construction, and each run repeats the same action on the same
 * target.
 */
class TaskRunner(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> Camera2CameraControl.d(target as Camera2CameraControl)
            1 -> (target as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
            2 -> (target as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
            3 -> DeferrableSurfaces.b(target as DeferrableSurfaceTarget)
            4 -> Futures.g(target as CallbackToFutureAdapter.Completer<*>)
            5 -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
            // Kind 6 tells the SurfaceRequest that no surface will be provided, and kind 7 closes
            // the SurfaceOutput.
            6 -> (target as SurfaceRequest).willNotProvideSurface()
            7 -> (target as SurfaceOutput).close()
            8 -> DualSurfaceProcessorNode.a(target as DualSurfaceProcessorNode)
            9 -> ProcessCameraProvider.b(target as ProcessCameraProvider)
            10 -> SilentAudioStream.a(target as AudioStream.AudioStreamCallback)
            11 -> Carousel.a(target as Carousel)
            12 -> DefaultAnalyticsCollector.Q(target as DefaultAnalyticsCollector)
            13 -> PreloadMediaSource.b(target as PreloadMediaSource)
            14 -> CompositingVideoSinkProvider.c(target as CompositingVideoSinkProvider)
            15 -> InvalidationTracker.a(target as InvalidationTracker)
            16 -> WindowAreaControllerImpl.b(target as WindowAreaPresentationSessionCallback)
            17 -> WindowAreaControllerImpl.a(target as WindowAreaSessionCallback)
            18 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(
                target as WindowAreaControllerImpl.RearDisplaySessionConsumer
            )
            19 -> ExtensionWindowBackendApi0.a(target as Consumer<*>)
            20 -> StreamUtils.closeQuietly(target as InputStream)
            // Kinds 20 and 21 differ only in the type the target is cast to.
            21 -> StreamUtils.closeQuietly(target as ZipInputStream)
            22 -> (target as BackgroundTask).execute()
            23 -> SubBaseRenewalFragment.handleDelayedTask(target as SubBaseRenewalFragment)
            24 -> MultProductFragment.handleDelayedTask(target as MultProductFragment)
            25 -> CarouselLayoutManager.k(target as CarouselLayoutManager)
            // No branch exists for 26, so that kind reaches the else branch.
            27 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            28 -> {
                // Binds preview and frame analysis to the lifecycle, replacing an earlier binding.
                val session = target as CameraSession
                try {
                    val config = session.config
                    val builder = CameraSelector.Builder()
                    val lensFacing = config.lensFacing
                    // A lensFacing of -1 adds no lens requirement, so the selector does not
                    // restrict the lens direction.
                    if (lensFacing != -1) {
                        builder.requireLensFacing(lensFacing)
                    }
                    val selector = builder.build()
                    val preview = session.config.buildPreview(Preview.Builder())
                    preview.setSurfaceProvider(session.previewView.surfaceProvider)
                    val analysis = session.config.buildAnalysis(
                        ImageAnalysis.Builder().setOutputImageFormat(1)
                            .setBackpressureStrategy(0)
                    )
                    // Frames are analysed on session.analysisExecutor by a FrameAnalyzer that
                    // holds the session.
                    analysis.setAnalyzer(session.analysisExecutor, FrameAnalyzer(session))
                    // A non-null camera marks an earlier bind. unbindAll clears every use case on
                    // the provider, not only this session's, before the new bind.
                    if (session.camera != null) {
                        // Future.get blocks until the provider is ready. Its failures are caught
                        // below and logged.
                        session.providerFuture.get().unbindAll()
                    }
                    // Storing the bound camera is what the next run checks to decide whether to
                    // unbind first.
                    session.camera = session.providerFuture.get()
                        .bindToLifecycle(session.lifecycleOwner, selector, preview, analysis)
                    // The resolution info can be null, so each resolution is logged only when it
                    // is present.
                    val previewInfo = preview.resolutionInfo
                    if (previewInfo != null) {
                        LogX.d("Preview resolution: " + previewInfo.resolution)
                    }
                    val analysisInfo = analysis.resolutionInfo
                    if (analysisInfo != null) {
                        LogX.d("ImageAnalysis resolution: " + analysisInfo.resolution)
                    }
                } catch (e: Exception) {
                    // Failures are logged and not rethrown. If binding fails, session.camera keeps
                    // its previous value.
                    LogX.e(e)
                }
            }
            else -> {
                // This branch takes kind 26 and every kind not listed above.
                val fragment = target as PreviewImageMediaFragment
                // Other players are paused first, and then the fragment's position is played. Both
                // calls are skipped when midPlayListener is null.
                fragment.midPlayListener?.pauseOthers(fragment.position)
                fragment.midPlayListener?.playAt(fragment.position)
            }
        }
    }
}
