package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.PictureDrawable
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import com.solrodor.kmzs.business.home.ImageGalleryActivity
import java.io.InputStream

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

    /**
     * The Glide parts SvgModule registers: [kind] 8 is the factory of the ObsUrl loader (an OBS url
     * is presigned, then fetched over http), 1 the SVG to PictureDrawable transcoder.
     */
    class Factory(val kind: Int) : ModelLoaderFactory<ObsUrl, InputStream>, ResourceTranscoder<SVG, PictureDrawable> {

        @Suppress("UNCHECKED_CAST")
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ObsUrl, InputStream> =
            PathOrUrlLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java) as ModelLoader<Any, Any>)
                as ModelLoader<ObsUrl, InputStream>

        override fun teardown() {}

        override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> =
            SimpleResource(PictureDrawable(toTranscode.get().renderToPicture()))
    }
}
