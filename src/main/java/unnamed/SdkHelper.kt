package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.solrodor.kmzs.business.home.ImageGalleryActivity

object SdkHelper {

    /**
     * Opens the full-screen gallery on [images] (AskFile entries; others are skipped) at
     * [startIndex]. The gallery reads its list from ImageGalleryActivity's shared fields, so they
     * are filled first. [options] carries the shared-element transition; [showDelete] is handed on
     * as the intent extra "extra_show_delete".
     */
    @JvmStatic
    @JvmOverloads
    fun startImageGallery(
        context: Context,
        images: List<Any?>,
        startIndex: Int,
        options: ActivityOptionsCompat? = null,
        showDelete: Boolean = false,
        contentId: Any? = null,
    ) {
        val paths = images.filterIsInstance<AskFile>()
        ImageGalleryActivity.selectedImages.clear()
        ImageGalleryActivity.selectedImages.addAll(paths)
        ImageGalleryActivity.selectedIndex = startIndex.coerceIn(0, (paths.size - 1).coerceAtLeast(0))
        ImageGalleryActivity.lastPath = contentId?.toString().orEmpty()
        ImageGalleryActivity.onDelete = null
        val intent = Intent(context, ImageGalleryActivity::class.java)
        intent.putExtra("extra_show_delete", showDelete)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent, options?.toBundle())
    }
}
