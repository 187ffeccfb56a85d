package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/*
 * Names [ChatShareRenderer] (the multi-model chat's share image) uses for the image loader, the
 * file icons, the question's files and the tile/file-card bindings it shares with ShareImageRenderJob.
 */

/** Loads a picture as a bitmap; blocking, so called off the main thread. */
object ImageLoading {
    fun loadImage(context: Context, path: String): Bitmap =
        Glide.with(context).asBitmap().load(path).submit().get()
}

/** The file-type icons of file cards. */
val FILE_ICONS = FileIcons

fun FileIcons.iconFor(file: AskFile): Int = getIconRes(file)

/** The file's local path. */
fun AskFile.path(): String = path

/** The file's shown name. */
val AskFile.title: String
    get() = fileName

/** The page's context (the chat activity). */
fun ChatModelFragment.requireContext(): Context = requireActivity()

/** An image tile: its frame and the rounded picture in it. */
val CommonViewBinding.frame: View
    get() = root

val CommonViewBinding.contentView: View
    get() = image

/** A file card: icon, name and size. */
val FileItemBinding.imageView: ImageView
    get() = fileIcon

val FileItemBinding.nameText: TextView
    get() = fileName

val FileItemBinding.sizeText: TextView
    get() = fileSize
