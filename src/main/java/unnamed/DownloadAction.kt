/*
 * Zero-argument action for MermaidDetailFragment whose behaviour depends on kind. Kind 0 reports a
 * failed picture download and dismisses the loading dialog, 1 creates a LoadingDialog, 2 reads the
 * mermaid source from the activity intent, and any other kind shows the loading dialog and starts
 * a download. In CODE view mode the download saves a .mmd file from a coroutine on the activity's
 * lifecycle scope; other modes pass the title to MermaidNaturalRenderer.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.tools.pay.LoadingDialog
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

class DownloadAction(
    val owner: MermaidDetailFragment,
    val kind: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                perform()
                return Unit
            }
            1 -> {
                var dialog: LoadingDialog?
                try {
                    dialog = LoadingDialog(owner.activity)
                } catch (e: Exception) {
                    // Any exception while building the dialog yields null instead of propagating.
                    dialog = null
                }
                return dialog
            }
            2 -> {
                val source = owner.activity.intent.getStringExtra("key_mermaid_source")
                // A missing extra becomes an empty string.
                return source ?: ""
            }
            else -> {
                perform()
                return Unit
            }
        }
    }

    fun perform() {
        when (kind) {
            0 -> {
                ToastUtils2.showResource(R.string.str_down_pic_fail)
                owner.dismissLoadingDialog()
            }
            else -> {
                val dialog = owner.loadingDialog.value
                // Shows the dialog only when it exists and is not already visible.
                if (dialog != null && !dialog.isShowing) {
                    owner.loadingDialog.value?.show()
                }
                if (owner.viewMode == MermaidViewMode.CODE) {
                    val appContext = owner.activity.applicationContext
                    val title: String = owner.title.value
                    val downFileName: String =
                        appContext.getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".mmd"
                    owner.activity.lifecycleScope.launch {
                        SavePicLambda(owner, title, appContext, downFileName)()
                    }
                } else {
                    val title: String = owner.title.value
                    // The second callback runs a kind-0 action, which toasts the download failure
                    // and dismisses the loading dialog.
                    MermaidNaturalRenderer.renderSource(
                        owner.activity,
                        title,
                        { MermaidActionLambda(owner, 0).invoke(it) },
                        { DownloadAction(owner, 0).invoke() }
                    )
                }
            }
        }
    }
}
