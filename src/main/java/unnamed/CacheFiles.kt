package unnamed

import android.graphics.Bitmap
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object CacheFiles {
    /**
     * The bitmap memory cache and the image directory are both made lazily on first access.
     */
    val lazyHolder: Lazy<BitmapLruCache> = lazy { LazyInitLambda.memoryCacheFactory() as BitmapLruCache }

    val imageDir: File? by lazy { LazyInitLambda.imageDirFactory() as File? }

    /**
     * Concurrent map, so sizes can be read and filled from several threads.
     */
    val sizeCache = ConcurrentHashMap<String, Int>()

    /** 构造磁盘缓存 Key：对来源、宽度和“是否自然尺寸”模式拼接后取 MD5。 */
    fun cacheKey(maxWidthPx: Int, src: String, natural: Boolean): String {
        // The _natural suffix keeps a natural-size render apart from a width-limited one with the
        // same src and width.
        return if (natural) Md5Utils.getMD5String("${src}_${maxWidthPx}_natural")
        else Md5Utils.getMD5String("${src}_${maxWidthPx}")
    }

    /** 返回指定 Key 的 PNG 缓存文件；缓存目录不可用时返回 null。 */
    fun pngFile(key: String): File? {
        // With no image directory, every lookup returns null.
        val dir = imageDir ?: return null
        return File(dir, "$key.png")
    }

    /** 返回指定 Key 的尺寸记录文件；缓存目录不可用时返回 null。 */
    fun sizeFile(key: String): File? {
        val dir = imageDir ?: return null
        return File(dir, "$key.w")
    }

    /**
     * Keeps a rendered bitmap under [key]: in the memory cache, and on disk as a PNG plus its
     * [size] record, so a later run reads it back with [readCachedSize]. Disk failures are ignored.
     */
    fun storeBitmap(key: String, bitmap: Bitmap, size: Int) {
        lazyHolder.value.put(key, bitmap)
        if (size > 0) sizeCache[key] = size
        pngFile(key)?.let { file -> runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } } }
        sizeFile(key)?.let { file -> runCatching { file.writeText(size.toString()) } }
    }

    /** 优先读取内存缓存，缺失时再从磁盘记录文件恢复尺寸，仅接受正数。 */
    fun readCachedSize(key: String): Int? {
        // The in-memory size is checked first.
        sizeCache[key]?.let { return it }
        val file = sizeFile(key) ?: return null
        if (!file.exists()) return null
        return runCatching {
            // Unreadable, non-numeric or non-positive values give null and are not cached, so the
            // file is read again next time.
            file.readText().trim().toIntOrNull()?.takeIf { it > 0 }
        }.getOrNull()?.also { sizeCache[key] = it }
    }
}
