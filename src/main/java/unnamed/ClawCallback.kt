package unnamed

import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.ClawModelBean
import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.launch

/**
 * Follow-ups of the workbench's file and model actions: kind 2 (workbench page, file) saves the file
 * to Downloads once storage is granted; kind 3 (previous model label, new model) tells the user the
 * model was switched.
 */
class ClawCallback(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> {
                val page = first as ClawWorkbenchFragment
                val bean = second as HomeFileBean
                val activity = page.activity
                activity.lifecycleScope.launch {
                    val path = ClawFileCache.saveToDownloads(activity, bean) {}
                    if (path != null) {
                        ToastUtils2.showMessage(activity.getString(R.string.str_down_suc) + " " + path)
                    } else {
                        ToastUtils2.showResource(R.string.str_claw_file_save_failed)
                    }
                }
            }
            else -> {
                val model = second as ClawModelBean
                ToastUtils2.showMessage(ChatUtils.getFormattedString(R.string.str_preview_model_switched, model.displayLabel()))
            }
        }
    }
}
