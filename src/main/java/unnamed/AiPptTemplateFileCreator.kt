/*
 * Starts one child coroutine in the receiver scope for each template whose localPath is null or
 * blank, running UriFileCopyJob toward the home/ppt directory. It returns without waiting for
 * those copies.
 */
package unnamed

import android.content.Context
import com.solrodor.kmzs.bean.HomeFileBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.copyTemplatesIfNeeded(
        context: Context,
        templates: List<HomeFileBean>
    ) {
        val targetDir = FileDirs.getDir(context, "home", "ppt")
        LogHelper.e("AiPptCreateTemplateDialog", "parentFile:$targetDir")
        // The index passed on is the template's position in the whole list, skipped templates
        // included.
        templates.forEachIndexed { index, template ->
            if (template.localPath.isNullOrBlank()) {
                launch {
                    UriFileCopyJob(context, template, targetDir, index)
                }
            }
        }
    }
