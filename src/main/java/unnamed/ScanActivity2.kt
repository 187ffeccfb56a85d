package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The QR scanner page: a full-screen camera preview whose frames are read for a QR code (see
 * [CallbackAdapter] and [TaskRunnable] 4 and 5 for binding the camera and handling a result).
 */
class ScanActivity2 : BaseViewBindingActivity2() {

    /** The page's only view: the camera preview filling the screen. */
    class Binding(private val rootView: FrameLayout, val previewView: PreviewView) : ViewBinding {
        override fun getRoot(): FrameLayout = rootView
    }

    lateinit var binding: Binding

    var cameraProvider: ProcessCameraProvider? = null

    /** Runs the frame analysis off the main thread; shut down with the page. */
    var executor: ExecutorService? = null

    /** Set by the first code read, so later frames are skipped while it is handled. */
    @Volatile
    var scanEnabled = false

    /** The ticket of a login code read while logged out, kept until the user has signed in. */
    var loginTicket: String? = null

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val context = inflater.context
        val previewView = PreviewView(context)
        val root = FrameLayout(context)
        root.addView(previewView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding = Binding(root, previewView)
        return binding
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        executor = Executors.newSingleThreadExecutor()
        val permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> ActivityResultHandler(10, this).onActivityResult(granted) }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /** Binds preview and analysis to the activity once the camera provider is ready. */
    fun startCamera() {
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener(TaskRunnable(4, future, this), ContextCompat.getMainExecutor(activity))
    }

    /** The text of the QR code in the frame's luminance plane, or null when there is none. */
    fun decodeQrCode(proxy: ImageProxy): String? {
        val plane = proxy.planes[0]
        val buffer = plane.buffer
        buffer.rewind()
        val data = ByteArray(buffer.remaining())
        buffer.get(data)
        val source = PlanarYUVLuminanceSource(data, plane.rowStride, proxy.height, 0, 0, proxy.width, proxy.height, false)
        return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cameraProvider?.unbindAll()
        executor?.shutdown()
        executor = null
    }
}
