/*
 * Packs many small camera-page actions into one Function0 that an integer code selects, each
 * acting on the observer's activity, intent, binding or camera. invoke returns a value for some
 * codes: an intent extra, a helper, a view or an inflated binding. For side-effect codes it hands
 * over to runAction and returns Unit. Several codes chain to others by building a new
 * CameraActionLambda with another code: the camera tip dialog (2) continues with 1, the storage
 * tip dialog (5) with 4, and the page helper (8) calls back through 7.
 */
package unnamed

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.widget.StatusBar

/**
 * action picks the branch in invoke, runAction, readIntExtra and readStringExtra, and codes
 * without a branch of their own fall into the else branches.
 */
class CameraActionLambda(
    val observer: CameraActivityObserver,
    val action: Int
) : Function0<Any?> {

    /**
     * Serves codes 12 and 14. Code 12 reads key_count and falls back to 10; any other code reads
     * key_target_type and falls back to 1. For example, code 14 on an intent without that extra
     * yields 1.
     */
    fun readIntExtra(): Int {
        val owner = this.observer
        return when (this.action) {
            12 -> owner.activity.intent.getIntExtra("key_count", 10)
            else -> owner.activity.intent.getIntExtra("key_target_type", 1)
        }
    }

    override fun invoke(): Any? {
        val owner = this.observer
        when (this.action) {
            // These are side-effect codes. The final else below also routes to runAction, so any
            // code outside 0..16 ends in runAction's else branch.
            0, 1, 2, 3, 4, 5, 7 -> {
                runAction()
                return Unit
            }

            6 -> return owner.activity.intent.getBooleanExtra("key_retry", false)

            // The helper gets a lambda with code 7, so its callback ends in
            // owner.onHelperCallback().
            8 -> return CameraPageHelper(owner.activity, CameraActionLambda(owner, 7))

            // A targetType of 1 gives mode 0, and any other value gives mode 1.
            9 -> return if (owner.targetType == 1) TargetTypeMode(0) else TargetTypeMode(1)

            // findViewById searches below cameraRoot and yields null when no such view exists.
            10 -> return owner.binding.cameraRoot.findViewById<TextView>(R.id.btnFloatWindowCapsule)

            11, 13 -> return readStringExtra()

            12, 14 -> return readIntExtra()

            15 -> {
                // The layout is inflated without a parent and is not attached. Each required child
                // is then checked in turn, and the first one missing aborts the whole bind.
                val view = owner.activity.layoutInflater.inflate(R.layout.activity_camera_layout, null, false)
                // Holds the id of the view that is looked up last, for the error message
                var missingId = R.id.btnFloatWindowEntry
                val btnFloatWindowEntry = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
                if (btnFloatWindowEntry != null) {
                    missingId = R.id.cameraPreviewBottomArea
                    val cameraPreviewBottomArea = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                    if (cameraPreviewBottomArea != null) {
                        missingId = R.id.cameraPreviewFlash
                        val cameraPreviewFlash = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                        if (cameraPreviewFlash != null) {
                            missingId = R.id.cameraPreviewHistory
                            val cameraPreviewHistory =
                                ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                            if (cameraPreviewHistory != null) {
                                missingId = R.id.cameraPreviewIvBack
                                val cameraPreviewIvBack =
                                    ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                                if (cameraPreviewIvBack != null) {
                                    missingId = R.id.cameraPreviewPv
                                    val cameraPreviewPv = ViewBindings.findChildViewById<PreviewView>(view, missingId)
                                    if (cameraPreviewPv != null) {
                                        missingId = R.id.cameraPreviewStatusBar
                                        val cameraPreviewStatusBar =
                                            ViewBindings.findChildViewById<StatusBar>(view, missingId)
                                        if (cameraPreviewStatusBar != null) {
                                            missingId = R.id.cameraPreviewToolBar
                                            // The toolbar here, and later topElasticSpace and
                                            // tvFloatEntry, are only checked for presence and are
                                            // not passed into the binding.
                                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) != null) {
                                                // The root view is itself the ConstraintLayout and
                                                // fills two slots of the binding.
                                                val rootLayout = view as ConstraintLayout
                                                missingId = R.id.flFileRange
                                                val flFileRange = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
                                                if (flFileRange != null) {
                                                    missingId = R.id.imageFocus
                                                    val imageFocus =
                                                        ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                                                    if (imageFocus != null) {
                                                        missingId = R.id.recyclerView
                                                        val recyclerView =
                                                            ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                                                        if (recyclerView != null) {
                                                            missingId = R.id.topElasticSpace
                                                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                                                                missingId = R.id.tvFileRangeHint
                                                                val tvFileRangeHint =
                                                                    ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                                                                if (tvFileRangeHint != null) {
                                                                    missingId = R.id.tvFloatEntry
                                                                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                                                                        return CameraLayoutBinding(
                                                                            rootLayout, btnFloatWindowEntry,
                                                                            cameraPreviewBottomArea, cameraPreviewFlash,
                                                                            cameraPreviewHistory, cameraPreviewIvBack,
                                                                            cameraPreviewPv, cameraPreviewStatusBar,
                                                                            rootLayout, flFileRange, imageFocus,
                                                                            recyclerView, tvFileRangeHint
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any lookup returns null. missingId then holds the first id that was
                // not found, and its resource name goes into the message; for example, a missing
                // imageFocus names that id.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            16 -> {
                val activity = owner.activity
                return CameraPageDelegate(owner, activity)
            }

            else -> {
                runAction()
                return Unit
            }
        }
    }

    /**
     * Performs the side-effect codes. invoke calls it for 0 to 5, for 7, and for every code it
     * does not handle itself.
     */
    fun runAction() {
        val owner = this.observer
        when (this.action) {
            // post queues the runnable on the preview view's UI thread instead of running it at
            // once.
            0 -> owner.binding.cameraPreviewPv.post(owner.previewRunnable)

            // Opens the permission page for the camera. Any exception from the library is
            // swallowed, so a failure just leaves the screen as it is.
            1 -> try {
                XXPermissions.startPermissionActivity(owner.activity, "android.permission.CAMERA")
            } catch (ignored: Exception) {
            }

            // Explains why the camera permission is needed; its confirm action is code 1, which
            // opens the permission page.
            2 -> PermissionTipDialog.show(
                owner.activity,
                R.string.str_app_camera_perm_title,
                R.string.str_app_camera_perm_info,
                PermissionDenyAction.cameraDenied,
                CameraActionLambda(owner, 1)
            )

            3 -> {
                owner.initCamera()
                CameraActivityObserver.startPreview(owner)
            }

            4 -> try {
                var permissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                // Only from API 34 upward is the array passed through plus(READ_MEDIA_VISUAL_USER_SELECTED) before the
                // request.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    permissions = permissions.plus("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                }
                // The result comes back through PermissionCallbackDispatcher with code 26 and this
                // observer.
                XXPermissions.startPermissionActivity(
                    owner.activity,
                    permissions,
                    PermissionCallbackDispatcher(26, owner)
                )
            } catch (ignored: Exception) {
            }

            // Storage counterpart of code 2: confirming runs code 4, the media permission request.
            5 -> PermissionTipDialog.show(
                owner.activity,
                R.string.str_storage_perm_title,
                R.string.str_storage_perm_info,
                PermissionDenyAction.storageDenied,
                CameraActionLambda(owner, 4)
            )

            7 -> owner.onHelperCallback()

            else -> {
                // Hides the floating-window entry and marks it selected, then marks the capsule
                // selected as well.
                val btnFloatWindowEntry: View = owner.binding.btnFloatWindowEntry
                btnFloatWindowEntry.visibility = View.GONE
                owner.binding.btnFloatWindowEntry.isSelected = true
                // Reading value runs the lazy initializer on first access, and a null result
                // leaves the capsule untouched.
                val capsule = owner.floatCapsuleLazy.value as TextView?
                capsule?.isSelected = true
            }
        }
    }

    /**
     * Serves codes 11 and 13. Code 11 reads key_camera_path and falls back to "album" when it is
     * absent; any other code reads key_source and may return null.
     */
    fun readStringExtra(): String? {
        val owner = this.observer
        return when (this.action) {
            11 -> {
                val stringExtra = owner.activity.intent.getStringExtra("key_camera_path")
                stringExtra ?: "album"
            }

            else -> owner.activity.intent.getStringExtra("key_source")
        }
    }
}
