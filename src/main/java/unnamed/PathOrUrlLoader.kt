package unnamed

import android.net.Uri
import android.text.TextUtils
import java.io.File
import java.net.URL

class PathOrUrlLoader : dg0<Any, Any> {
    val delegate: dg0<Any, Any>
    val type: Int

    /*
    type 取值对应：0-String 1-URL 2-obs-url
     */
    constructor(httpLoader: dg0<Any, Any>) {
        this.delegate = httpLoader
        // The single-argument constructor always builds the obs-url variant.
        this.type = 2
    }

    @Suppress("UNCHECKED_CAST")
    constructor(delegate: dg0<*, *>, type: Int) {
        this.delegate = delegate as dg0<Any, Any>
        this.type = type
    }

    override fun b(model: Any, width: Int, height: Int, options: zj0): cg0<Any>? {
        return when (type) {
            0 -> {
                val modelNew: String = model as String
                val uri: Uri? = if (TextUtils.isEmpty(modelNew))
                    null
                else if (modelNew[0] == '/')
                    Uri.fromFile(File(modelNew))
                else {
                    val uri: Uri = Uri.parse(modelNew)
                    // Strings without a scheme, such as relative paths, are treated as files.
                    if (uri.scheme == null) Uri.fromFile(File(modelNew))
                    else uri
                }
                // Returns null for empty strings or when the delegate rejects the URI.
                if (uri != null && delegate.a(uri))
                    delegate.b(uri, width, height, options)
                else null
            }

            1 -> delegate.b(fX((model as URL)), width, height, options)
            else -> cg0(model, ObsImageFetcher(((model as ObsUrl).url), width, height, options, delegate))
        }
    }

    /**
     * Types 0 and 1 accept any model. Type 2 accepts only http or https URLs and throws
     * ClassCastException for a model that is not ObsUrl.
     */
    override fun a(model: Any): Boolean {
        return when (type) {
            0 -> true
            1 -> true
            else -> (model as ObsUrl).url.startsWith("http://") || model.url.startsWith("https://")
        }
    }
}
