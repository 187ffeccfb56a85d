/*
 * Routes each result delivered to this callback to the object held in target, with dispatchId
 * choosing both the target's type and how value is read: id 10 treats it as a permission Boolean,
 * and every other listed id treats it as an ActivityResult. Each branch reads extras from the
 * returned Intent and calls into the target: closing a picker, handing back captured images,
 * removing a record or closing the host, starting face upload, starting the camera, or turning a
 * screen-capture grant into a running capture on FloatWindowService. The instance keeps no state
 * of its own, and branch 11 stores projection state on the service's shared instance.
 */
package unnamed

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.media.picker.ui.MediaPickerActivity
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CameraImgBean
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.solrodor.kmzs.business.solvequestion.MediaProjectionRequestActivity
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper
import java.io.File
import java.util.Locale

// Shared dispatcher for ActivityResultCallback entries captured by lambdas/method-refs.
class ActivityResultHandler(
    val dispatchId: Int,
    val target: Any,
) : ActivityResultCallback<Any?> {
    /**
     * dispatchId picks both the target type and the result shape. Every branch casts target and
     * value, so an id paired with the wrong target throws ClassCastException. Any id not listed,
     * including negatives, does nothing.
     */
    override fun onActivityResult(value: Any?) {
        when (dispatchId) {
            2 -> {
                value as ActivityResult
                val activity = target as MediaPickerActivity
                // Only RESULT_OK reaches the fragment, and a null fragment makes the call a no-op.
                if (value.resultCode == Activity.RESULT_OK) {
                    activity.fragment?.finishActivity()
                }
            }

            4 -> {
                value as ActivityResult
                val observer = target as CameraActivityObserver
                // This compares with the literal 1, not Activity.RESULT_OK (-1), so a returned
                // RESULT_OK or RESULT_CANCELED leaves the observer untouched.
                if (value.resultCode == 1) {
                    value.data?.let { data ->
                        val imageList: ArrayList<CameraImgBean>? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            IntentParcelUtil.getImageList(data)
                        } else {
                            data.getParcelableArrayListExtra("key_images")
                        }
                        imageList?.let { bitmaps: ArrayList<CameraImgBean> ->
                            observer.finishWithResult(bitmaps)
                        }
                    }
                }
            }

            5 -> {
                value as ActivityResult
                val presenter = target as CarryVideoRecordListPresenter
                if (value.resultCode == Activity.RESULT_OK) {
                    val intent = value.data
                    // When the returned intent carries the edit-again flag, the host activity is
                    // closed and no record is removed, so the two outcomes exclude each other.
                    if (intent != null && intent.getBooleanExtra(
                            "extra_edit_again_launched",
                            false
                        )
                    ) {
                        presenter.hostFragment().requireActivity().finish()
                    } else {
                        // With null data or no "extra_deleted_record_id" extra, removeRecord
                        // receives 0L.
                        presenter.removeRecord(
                            (value.data?.getLongExtra(
                                "extra_deleted_record_id",
                                0L
                            ) ?: 0L)
                        )
                    }
                }
            }

            7 -> {
                value as ActivityResult
                val fragment = target as TalentRealNameFragment
                if (value.resultCode == Activity.RESULT_OK) {
                    val faceImagePath = value.data?.getStringExtra("key_result_path") ?: ""
                    // A blank or missing path ends here with nothing changed; on a real path the
                    // old tracker's cancel is called before the field is overwritten with the new
                    // launch, so the earlier handle is not dropped without that call.
                    if (faceImagePath.isNotBlank()) {
                        fragment.tracker?.cancel(null)
                        fragment.dismissLoading()
                        // The dialog is stored on the fragment only after show(), replacing
                        // whatever dialog reference it held.
                        val dialog = ActionDialog(fragment.requireHostActivity(), { PermissionActionLambda(fragment, 4)() }, 0)
                        dialog.show()
                        fragment.dialog = dialog
                        fragment.binding.tvFaceError.visibility = View.GONE
                        fragment.tracker = CoroutineLauncher.launch(fragment.scope) { fragment.uploadAndVerify(faceImagePath) }
                    }
                }
            }

            9 -> {
                value as ActivityResult
                val host = target as DelayedHost
                // This uses the same literal 1 result code as id 4. A missing "key_target_type"
                // extra defaults to 1 and so passes the check below, while a null intent yields
                // null and fails it.
                if (value.resultCode == 1) {
                    val data = value.data
                    val targetType = data?.getIntExtra("key_target_type", 1)
                    val imageList: ArrayList<CameraImgBean>? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        if (data != null) IntentParcelUtil.getImageList(data) else null
                    } else {
                        data?.getParcelableArrayListExtra("key_images")
                    }
                    if (imageList != null && targetType == 1) {
                        val source = data?.getStringExtra("key_source") ?: ""
                        // An empty list, or a host without a context or without an adapter, stops
                        // here silently with no toast.
                        if (imageList.isNotEmpty() && host.safeContext() != null) {
                            val panel = host.fileAdapter()
                            if (panel != null) {
                                // With no replaceTarget, the pick is capped by the free panel
                                // slots; with one set, only the first image is kept and the cap is
                                // not applied. For example, 7 files present and 5 picked gives
                                // remaining 3, one toast, and 3 images kept, while 10 present
                                // gives remaining 0, a toast, and an early return from
                                // onActivityResult.
                                val picked = if (host.replaceTarget == null) {
                                    // At most 10 files in the panel
                                    val remaining = 10 - panel.files.size
                                    if (remaining <= 0) {
                                        ToastUtils2.show(ResourceUtils.getString(R.string.str_limit_photo_info, 10))
                                        return
                                    }
                                    if (imageList.size > remaining) {
                                        ToastUtils2.show(ResourceUtils.getString(R.string.str_limit_photo_info, 10))
                                    }
                                    imageList.take(remaining)
                                } else {
                                    imageList.take(1)
                                }
                                val files = ArrayList<HomeFileBean>()
                                // Images with a blank localPath are skipped, so files can be
                                // shorter than picked and even empty; onFilesPicked is still
                                // called with it.
                                for (image in picked) {
                                    if (image.localPath.isBlank()) {
                                        continue
                                    }
                                    val file = File(image.localPath)
                                    val fileBean = HomeFileBean()
                                    fileBean.type = 1
                                    fileBean.uri = image.uri
                                    // File.length() returns 0 for a path that does not exist, so a
                                    // missing file gets size 0 rather than failing.
                                    fileBean.mFileSize = file.length()
                                    // Every bean is marked image/jpeg with type 1 and status 0,
                                    // whatever the file's actual format.
                                    fileBean.mFileType = "image/jpeg".lowercase(Locale.ROOT)
                                    fileBean.localPath = image.localPath
                                    fileBean.mFileName = file.name
                                    fileBean.status = 0
                                    files.add(fileBean)
                                }
                                host.onFilesPicked(panel, files)
                            }
                        }
                    }
                }
            }

            10 -> {
                // Here value is the Boolean a permission-request launcher delivers; a denial
                // closes the host activity instead of starting the camera.
                val isGranted = value as Boolean
                val scanner = target as ScanActivity2
                if (isGranted) {
                    scanner.startCamera()
                } else {
                    scanner.getHostActivity().finish()
                }
            }

            11 -> {
                value as ActivityResult
                val activity = target as MediaProjectionRequestActivity
                val data = value.data
                // Both RESULT_OK and a non-null intent are needed; anything else records the
                // cancel event and calls stopFloat(false). activity.finish() runs on both paths,
                // and when FloatWindowService.instance is null, only the event and finish happen.
                if (value.resultCode == Activity.RESULT_OK && data != null) {
                    Analytics.trackEvent("float_repop_start_click")
                    val resultCode = value.resultCode
                    val service = FloatWindowService.instance
                    if (service != null) {
                        // The grant is stored on the service first, and the projection is then
                        // built from these stored fields rather than from the local values.
                        service.projectionResultCode = resultCode
                        service.projectionData = data
                        // Creating a channel whose id already exists does not duplicate it.
                        val channel = NotificationChannel(
                            "float_window_channel",
                            "\u60ac\u6d6e\u7a97\u641c\u9898",
                            NotificationManager.IMPORTANCE_LOW
                        )
                        (service.getSystemService("notification") as NotificationManager)
                            .createNotificationChannel(channel)
                        val notification = Notification.Builder(service, "float_window_channel")
                            .setSmallIcon(R.drawable.ic_float_search)
                            .setContentTitle(service.getString(R.string.str_float_opened))
                            .build()
                        // The foreground notification is started before getMediaProjection,
                        // because recent Android versions require a running foreground service
                        // before a media projection can be obtained. Below Q, the service is
                        // started directly with notification id 1001.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ForegroundHelper.startForeground(service, notification)
                        } else {
                            service.startForeground(1001, notification)
                        }
                        service.updateFloatState(true, false)
                        val manager = service.getSystemService("media_projection") as MediaProjectionManager
                        val projectionData = service.projectionData
                        if (projectionData != null) {
                            // An exception from getMediaProjection is logged and treated like a
                            // null projection, and both cases end in stopWithError.
                            val projection = runCatching {
                                manager.getMediaProjection(service.projectionResultCode, projectionData)
                            }.onFailure {
                                LogHelper.e("FloatWindowService", "getMediaProjection failed: ${it.message}")
                            }.getOrNull()
                            if (projection != null) {
                                // The callback is registered before createVirtualDisplay, because
                                // Android 14 and later reject a virtual display from a projection
                                // with no registered callback.
                                val projectionCallback = ProjectionCallback(service)
                                service.mediaProjection = projection
                                service.projectionCallback = projectionCallback
                                val handler = service.handler
                                projection.registerCallback(projectionCallback, handler)
                                val ready = runCatching {
                                    // A maxImages of 2 lets one frame be read while the next is queued.
                                    val reader = ImageReader.newInstance(service.screenWidth, service.screenHeight, PixelFormat.RGBA_8888, 2)
                                    service.imageReader = reader
                                    // The virtual display mirrors the screen at the service's
                                    // width, height and density into the reader's surface, with
                                    // callbacks posted on the service handler.
                                    val display = service.mediaProjection?.createVirtualDisplay(
                                        "ScreenCapture",
                                        service.screenWidth,
                                        service.screenHeight,
                                        service.screenDensity,
                                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                        reader.surface,
                                        null,
                                        handler
                                    )
                                    service.virtualDisplay = display
                                    // captureReady is true only when both the display and the
                                    // reader exist, and startCapture runs only then.
                                    val ok = display != null && service.imageReader != null
                                    service.captureReady = ok
                                    ok
                                }.onFailure {
                                    LogHelper.e("FloatWindowService", "createVirtualDisplay failed: ${it.message}")
                                    service.updateFloatState(true, true)
                                }.getOrDefault(false)
                                if (ready) {
                                    service.startCapture()
                                } else {
                                    service.stopWithError("setup mediaProjection failed")
                                }
                            } else {
                                service.stopWithError("setup mediaProjection failed")
                            }
                        } else {
                            service.stopWithError("setup mediaProjection failed")
                        }
                    }
                } else {
                    Analytics.trackEvent("float_repop_cancel_click")
                    FloatWindowService.instance?.stopFloat(false)
                }
                activity.finish()
            }

        }
    }
}
