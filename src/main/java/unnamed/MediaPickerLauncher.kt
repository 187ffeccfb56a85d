/*
 * Saves the callback and the preselected items in shared companion fields, then starts
 * MediaPickerActivity with a PickerConfig in its extras. Every launch overwrites both fields, so
 * only the latest call's callback and selection remain.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.media.picker.PickerConfig
import com.media.picker.ui.MediaPickerActivity

class MediaPickerLauncher(private val options: ConfigBuilder) {
    fun launchPicker(callBack: ListCallback) {
        pickCallback = callBack
        selectedItems.clear()
        selectedItems.addAll(this.options.items.filterNotNull())
        val context = this.options.appContext
        // With a null context nothing is started, but the callback and selection have already been
        // replaced.
        if (context != null) {
            val config = PickerConfig()
            config.columnCount = 3
            // The grid is fixed at 3 columns, while the preview column count comes from the
            // options.
            config.previewColumnCount = this.options.columnCount
            config.showCamera = false
            config.selectMode = this.options.orientation
            // The picker screen reads its config from the intent extras
            val intent = Intent(context, MediaPickerActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            bundle.putParcelable("config", config)
            intent.putExtras(bundle)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    companion object {
        var pickCallback: ListCallback? = null
        val selectedItems: ArrayList<Any> = ArrayList()
    }
}
