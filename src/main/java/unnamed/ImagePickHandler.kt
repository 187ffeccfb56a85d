/*
 * Receives the picker's selection and starts an upload coroutine in the fragment's view lifecycle
 * scope. The two public constructors differ only in argument order, and that order picks the
 * private mode. Mode 0 uploads up to limit images with non-blank paths as one batch. Any other
 * mode clears the host's pending duration and uploads only the first such image.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.media.picker.bean.ImageMedia
import kotlinx.coroutines.launch

class ImagePickHandler private constructor(
    private val mode: Int,
    private val host: CarryVideoProductPresenter,
    private val limit: Int,
) : ListCallback {

    /** 上传最多 [limit] 张路径不为空的图片 */
    constructor(limit: Int, host: CarryVideoProductPresenter) : this(0, host, limit)

    /** 上传第一张路径不为空的图片 */
    constructor(host: CarryVideoProductPresenter, limit: Int) : this(1, host, limit)

    /** The picker hands back its selection; only the images in it count. */
    override fun onListReceived(list: java.util.ArrayList<*>?) =
        onImagesReceived(list.orEmpty().filterIsInstance<ImageMedia>())

    fun onImagesReceived(imageMedias: List<ImageMedia>) {
        when (mode) {
            0 -> {
                // For example, with limit 3 and five images of which one has a blank path, the
                // first three valid images in list order are uploaded. If no image is valid,
                // nothing is launched.
                val valid = imageMedias.filter { it.path?.isNotBlank() == true }.take(limit)
                if (valid.isNotEmpty()) {
                    val ctx = host.fragment.requireContext().applicationContext
                    host.fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = ImageUploadCollector(valid, host, ctx, null)
                    )
                }
            }

            else -> {
                imageMedias.firstOrNull { it.path?.isNotBlank() == true }?.let { img ->
                    host.pendingDuration = null
                    val ctx = host.fragment.requireContext().applicationContext
                    host.fragment.viewLifecycleOwner.lifecycleScope.launch(
                        block = UploadImageCoroutine(ctx, img, host, limit, null)
                    )
                }
            }
        }
    }
}
