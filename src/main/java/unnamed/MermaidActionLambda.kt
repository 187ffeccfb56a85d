/*
 * A Function1 whose kind picks an action for the Mermaid detail screen. Kind 0 saves a bitmap to
 * the album in the host activity's lifecycle scope and shows a toast with the result, and kind 2
 * finishes the activity. Kinds 1, 3, 4 and 5 forward their argument to the View overload. Any
 * other kind returns the storage permission explanation text. The View overload handles closing,
 * switching between preview and code views, and a download that needs a storage permission request
 * below Android Q.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.withContext

class MermaidActionLambda(private val owner: MermaidDetailFragment, private val kind: Int) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val bitmap = p1 as Bitmap
                val app = owner.hostActivity().applicationContext
                // The millisecond timestamp gives each save its own file name.
                val saveName = "${app.getString(R.string.app_name)}_${System.currentTimeMillis()}.png"
                CoroutineLauncher.launch(owner.hostActivity().lifecycleScope) {
                    // The save runs on the background dispatcher; a null Uri means it failed.
                    val uri = withContext(AppDispatchers.background) { saveBitmapSafely(bitmap, app, saveName) }
                    ToastUtils2.showResource(if (uri != null) R.string.str_save_album_suc else R.string.str_down_pic_fail)
                }
                return Unit
            }
            // The cast throws if the argument is not a View.
            1 -> { invoke(p1 as View); return Unit }
            2 -> {
                owner.hostActivity().finish()
                return Unit
            }
            3 -> { invoke(p1 as View); return Unit }
            4 -> { invoke(p1 as View); return Unit }
            5 -> { invoke(p1 as View); return Unit }
            else -> return PermissionExtInfo(owner.hostActivity().getString(R.string.str_permission_save_pic_tag), owner.hostActivity().getString(R.string.str_permission_save_pic_info))
        }
    }

    fun invoke(view: View) {
        when (kind) {
            1 -> owner.hostActivity().finish()
            3 -> {
                // When loaded is true the view mode stays unchanged and a toast is shown instead.
                if (owner.loaded) {
                    ToastUtils2.showResource(R.string.str_mermaid_preview_unavailable)
                } else {
                    owner.setViewMode(MermaidViewMode.PREVIEW)
                }
            }
            4 -> owner.setViewMode(MermaidViewMode.CODE)
            else -> {
                // A blank title ends the action before any download or permission prompt.
                if (owner.title.value.isBlank()) return
                val yd = DownloadAction(owner, 3)
                // From Android Q the download runs directly; on older versions it runs through the
                // permission callbacks, and the last callback builds the explanation through kind
                // 6.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    yd.invoke()
                } else {
                    PermissionRequester.requestPermissions(
                        owner.hostActivity(),
                        PermissionRequest("android.permission.MANAGE_EXTERNAL_STORAGE"),
                        { CallbackRunnerLambda(6, yd)() },
                        StoragePermissionAction(owner, { yd() }, 1),
                        { MermaidActionLambda(owner, 6)(it) },
                    )
                }
            }
        }
    }
}
