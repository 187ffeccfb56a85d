package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.recyclerview.widget.RecyclerView
import androidx.room.QueryInterceptorDatabase
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.evvilio.pay.PayListener
import com.evvilio.pay.XyhPay
import java.io.IOException
import kotlin.jvm.internal.Ref

// Moved out of DispatchRunnable2: kinds 0-12, copies of library-internal tasks (CameraX surface
// and audio processors, Guava-style future transforms, media3 event dispatchers, Room query
// interceptor). Nothing in the app builds DispatchRunnable2 with these kinds and they call library
// internals no file holds, so this file stays out of the build.
object DispatchRunnable2LibraryCopy {

    fun run(kind: Int, first: Any?, second: Any?, third: Any?) {
        when (kind) {
            0 -> DefaultSurfaceProcessor.m(first as DefaultSurfaceProcessor, second as Runnable, third as Runnable)
            1 -> InternalImageProcessor.b(first as InternalImageProcessor, second as ImageProcessor.Request, third as CallbackToFutureAdapter.Completer<*>)
            2 -> SurfaceProcessorNode.a(first as SurfaceProcessorNode, second as SurfaceEdge, third as Map.Entry<*, *>)
            3 -> DualSurfaceProcessor.a(first as DualSurfaceProcessor, second as Runnable, third as Runnable)
            4 -> AudioSource.b(first as AudioSource, second as java.util.concurrent.Executor, third as AudioSource.AudioSourceCallback)
            5 -> BufferedAudioStream.e(first as BufferedAudioStream, second as AudioStream.AudioStreamCallback, third as java.util.concurrent.Executor)
            6 -> Util.c(first as InputFuture, second as OutputFuture, third as FutureTransform)
            7 -> Util.a(first as OutputFuture, second as Runnable, third)
            8 -> AudioRendererEventListener.EventDispatcher.h(first as AudioRendererEventListener.EventDispatcher, second as Format, third as DecoderReuseEvaluation)
            9 -> DrmSessionEventListener.EventDispatcher.e(first as DrmSessionEventListener.EventDispatcher, second as DrmSessionEventListener, third as Exception)
            10 -> MediaSourceEventListener.EventDispatcher.e(first as MediaSourceEventListener.EventDispatcher, second as MediaSourceEventListener, third as MediaLoadData)
            11 -> QueryInterceptorDatabase.s(first as QueryInterceptorDatabase, second as String, third as Array<Any?>)
            12 -> QueryInterceptorDatabase.i(first as QueryInterceptorDatabase, second as String, third as List<*>)
        }
    }
}
