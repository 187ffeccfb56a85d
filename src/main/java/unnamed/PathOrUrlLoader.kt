/*
 * Glide ModelLoader that builds load data for one of three model kinds, chosen by type: a path or
 * URI string handed to the delegate as a Uri, a java.net.URL wrapped in GlideUrl, or an ObsUrl
 * fetched through ObsImageFetcher. Glide asks handles before it calls buildLoadData.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import java.io.File
import java.net.URL
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import java.io.InputStream

class PathOrUrlLoader : ModelLoader<Any, Any> {
    val delegate: ModelLoader<Any, Any>
    val type: Int

    /*
    type 取值对应：0-String 1-URL 2-obs-url
     */
    constructor(httpLoader: ModelLoader<Any, Any>) {
        this.delegate = httpLoader
        this.type = 2
    }

    @Suppress("UNCHECKED_CAST")
    constructor(delegate: ModelLoader<*, *>, type: Int) {
        this.delegate = delegate as ModelLoader<Any, Any>
        this.type = type
    }

    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options): ModelLoader.LoadData<Any>? {
        // Types other than 0 and 1 need a model that is both a Key, used as the cache key, and an
        // ObsUrl, whose url goes to ObsImageFetcher along with the delegate.
        return when (type) {
            0 -> {
                val modelNew: String = model as String
                val uri: Uri? = if (TextUtils.isEmpty(modelNew))
                    null
                else if (modelNew[0] == '/')
                    Uri.fromFile(File(modelNew))
                else {
                    val uri: Uri = Uri.parse(modelNew)
                    if (uri.scheme == null) Uri.fromFile(File(modelNew))
                    else uri
                }
                // If there is no Uri or the delegate rejects it, null is returned and this loader
                // produces nothing for the model.
                if (uri != null && delegate.handles(uri))
                    delegate.buildLoadData(uri, width, height, options)
                else null
            }

            1 -> delegate.buildLoadData(GlideUrl((model as URL)), width, height, options)
            else -> ModelLoader.LoadData(model as Key, ObsImageFetcher(((model as ObsUrl).url), width, height, options, delegate as ModelLoader<ObsPresignedUrl, InputStream>) as DataFetcher<Any>)
        }
    }

    override fun handles(model: Any): Boolean {
        return when (type) {
            0 -> true
            1 -> true
            else -> (model as ObsUrl).url.startsWith("http://") || model.url.startsWith("https://")
        }
    }
}
