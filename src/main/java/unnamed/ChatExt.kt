package unnamed

import android.view.View
import com.solrodor.kmzs.bean.HomeFileBean

/**
 * Helpers of the home chat screen: the model-use report extras of a send and debounced clicks.
 */
object ChatExt {

    /**
     * The report extras of a send: model_capability from the think (SK) and web search (LW)
     * switches, multimodal_use and the counts from the attachments.
     */
    fun buildSendParams(
        skEnabled: Boolean,
        lwEnabled: Boolean,
        files: List<HomeFileBean>,
        pictureCount: Int? = null,
        fileCount: Int? = null,
    ): DialogueModelUseExtra {
        // A given count wins over counting the files.
        val pictureQuantity = pictureCount ?: files.count { it.isImage() }
        val fileQuantity = fileCount ?: files.count { !it.isImage() }
        val modelCapability = if (lwEnabled && skEnabled) {
            "all"
        } else if (lwEnabled) {
            "LW"
        } else if (skEnabled) {
            "SK"
        } else {
            "no"
        }
        // Pictures take precedence: "file" is reported only when there are no pictures.
        val multimodalUse = when {
            pictureQuantity == 0 && fileQuantity == 0 -> "no"
            pictureQuantity == 0 -> "file"
            else -> "picture"
        }
        return DialogueModelUseExtra(modelCapability, multimodalUse, fileQuantity, pictureQuantity)
    }

    /** Puts the extras into the send's report parameters; the numbers as strings. */
    fun fillParams(extraParams: MutableMap<String, Any?>, extra: DialogueModelUseExtra) {
        extraParams["model_capability"] = extra.modelCapability
        extraParams["multimodal_use"] = extra.multimodalUse
        extraParams["file_quantity"] = extra.fileQuantity.toString()
        extraParams["picture_quantity"] = extra.pictureQuantity.toString()
    }

    /** Reads the extras back from report parameters filled by [fillParams]. */
    fun readParams(params: Map<String, Any?>?): DialogueModelUseExtra = DialogueModelUseExtra(
        params?.get("model_capability")?.toString() ?: "no",
        params?.get("multimodal_use")?.toString() ?: "no",
        params?.get("file_quantity")?.toString()?.toIntOrNull() ?: 0,
        params?.get("picture_quantity")?.toString()?.toIntOrNull() ?: 0,
    )

    fun onClick(view: View, action: (View) -> Unit) {
        view.setDebouncedClickListener(action)
    }
}
