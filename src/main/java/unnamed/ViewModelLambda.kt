package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.media.picker.ui.MediaPickerActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Supplier shared by several call sites; [kind] selects what is produced:
 * the fragment itself, a lazily resolved store owner, its view model store,
 * or the folder popup of the media picker.
 */
class ViewModelLambda(private val kind: Int, private val target: Any?) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 hands back the captured fragment itself.
            0 -> return target as Fragment
            1 -> return (target as Function0<*>).invoke() as ViewModelStoreOwner
            // Reading the lazy here defers creating the owner until its store is needed.
            2 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
            else -> {
                val activity = target as MediaPickerActivity
                val mediaFolderPopup = MediaFolderPopup(activity)
                // Dismiss and folder selection both report back to the picker activity.
                mediaFolderPopup.setOnDismissListener(PopupDismissHandler(0, activity))
                val fragment = activity.fragment
                // Folders stay null while the activity has no fragment or view model.
                mediaFolderPopup.folders = fragment?.getViewModel()?.folders
                mediaFolderPopup.onFolderSelected = PickerCallbackLambda(activity, 0)
                return mediaFolderPopup
            }
        }
    }
}
