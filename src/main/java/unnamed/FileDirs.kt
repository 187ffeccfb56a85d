package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

/**
 * The app's file folders ("<base>/<area>/<kind>", under the app's external files folder, or its
 * internal one when there is no external storage) and small file helpers.
 */
object FileDirs {
    private fun base(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir

    /** The folder [area]/[kind], created when missing. */
    @JvmStatic
    fun getDir(context: Context, area: String, kind: String): File =
        File(File(base(context), area), kind).apply { if (!exists()) mkdirs() }

    @JvmStatic
    fun subDir(context: Context, area: String, kind: String): File = getDir(context, area, kind)

    @JvmStatic
    fun resolveDir(context: Context, area: String, kind: String): File = getDir(context, area, kind)

    @JvmStatic
    fun getSubDir(context: Context, area: String, kind: String): File = getDir(context, area, kind)

    @JvmStatic
    fun ensureDir(context: Context, area: String, kind: String): File = getDir(context, area, kind)

    /** Creates the base folder, so the first file written into it has a parent. */
    @JvmStatic
    fun prepare(context: Context) {
        base(context).let { if (!it.exists()) it.mkdirs() }
    }

    @JvmStatic
    fun init(context: Context) = prepare(context)

    @JvmStatic
    fun setup(context: Context) = prepare(context)

    /** True when [url]'s path ends in ".svg". */
    @JvmStatic
    fun isSvg(url: String?): Boolean =
        url != null && url.substringBefore('?').lowercase(Locale.ROOT).endsWith(".svg")

    /** The text of the asset at [path], or null when it cannot be read. */
    @JvmStatic
    fun readAssetFile(context: Context, path: String): String? =
        try {
            context.assets.open(path).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        }

    @JvmStatic
    fun isSvgUrl(url: String?): Boolean = isSvg(url)

    /** A content uri other apps can read [file] through, from the app's file provider. */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.provider", file)

    @JvmStatic
    fun toShareUri(context: Context, file: File): Uri = getUriForFile(context, file)

    /** The file name extension for [mimeType]; jpg for an unknown image type, else the subtype. */
    @JvmStatic
    fun getExtension(mimeType: String?, isImage: Boolean): String {
        val type = mimeType.orEmpty().lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
            ?: if (isImage) "jpg" else type.substringAfter('/', "").ifEmpty { "bin" }
    }

    @JvmStatic
    fun extensionFor(mimeType: String?, isImage: Boolean): String = getExtension(mimeType, isImage)

    @JvmStatic
    fun fileExtension(mimeType: String?, isImage: Boolean): String = getExtension(mimeType, isImage)

    /** The lower-case extension of file [name], or "" when it has none. */
    @JvmStatic
    fun getFileExtension(name: String?): String = name.orEmpty().substringAfterLast('.', "").lowercase(Locale.ROOT)

    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}

/** The same folders under the name some callers use. */
typealias ContextSetupUtil = FileDirs
