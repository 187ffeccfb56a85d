/*
 * Handles clicks on the image editor's buttons. Type 0 closes the activity. Any other type saves
 * the current image to the album in a coroutine on the activity's lifecycleScope, which cancels
 * the save if the activity is destroyed.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.EditImageMediaActivity

class EditImageClickListener(private val activity: EditImageMediaActivity, private val type: Int ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val id: ImageMedia? = EditImageMediaActivity.currentMedia
                activity.finish()
            }
            else -> {
                val currentMedia: ImageMedia? = EditImageMediaActivity.currentMedia
                CoroutineLauncher.launch(
                    activity.lifecycleScope, block = { SaveImageToAlbumAction(activity).run() }
                )
            }
        }
    }
}
