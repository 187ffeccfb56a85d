/*
 * Binds each entry of owner.images to an ImageViewHolder, and only the item at the holder
 * adapter's current index gets a shared-element transition name. Each bind cancels the holder's
 * pending load, then prefers an existing local file and otherwise falls back to the remote URL.
 * When the adapter's from value is non-blank, that URL is loaded by a coroutine on a new
 * main-dispatcher scope, and its job is stored as the holder's state.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import java.io.File

/**
 * RecyclerView adapter for gallery images.
 */
class ImageGalleryPagerAdapter(
    val owner: ImageGalleryPage,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = owner.images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_gallery_image, parent, false)
        return ImageViewHolder(owner, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ImageViewHolder
        val image = owner.images[position] as AskFile
        val adapter = vh.adapter

        // With currentIndex 2, only position 2 is named shared_image_2; recycled holders at other
        // positions have the name cleared.
        if (adapter.currentIndex == position) {
            val transitionName = "shared_image_$position"
            vh.imageView.transitionName = transitionName
        } else {
            vh.imageView.transitionName = null
        }

        vh.state?.cancel(null)

        val localPath = image.path!!
        if (localPath.isNotBlank() && File(localPath).exists()) {
            vh.loadImage(position, localPath, null)
            return
        }

        val remoteUrl = image.remoteUrl!!
        // With neither an existing local file nor a remote URL, only the enter transition is
        // started for this position.
        if (remoteUrl.isBlank()) {
            vh.startEnterTransitionAt(position)
            return
        }

        if (adapter.from.isBlank()) {
            vh.loadImage(position, remoteUrl, remoteUrl)
        } else {
            val scope = CoroutineScopes.newScope(AppDispatchers.main)
            vh.state = CoroutineLauncher.launch(
                scope,
                null,
                null,
                ImageLoadLambda(vh.adapter, remoteUrl, vh, position),
                3,
            )
        }
    }
}
