package unnamed

import android.graphics.Bitmap

/*
 * Names ShareImgManager and ShareImageRenderJob (the chat's multi-model share image) use for
 * classes that stand under other names.
 */

/** A pre-rendered diagram image, keyed by its code block. */
typealias DealDocument = MermaidShareImage

/** The thinking-time label's formatter (seconds to "1m5s"). */
typealias TimeFormatUtils = FormatUtils

/** The file-type icons of file cards. */
typealias FileIconHelper = FileIcons

/**
 * Scales this bitmap down to [maxWidth], keeping its aspect ratio; a bitmap no wider stays as it
 * is, and null stays null. [recycleSource] recycles the original once a scaled copy replaced it.
 */
fun Bitmap?.imageWidthBigSet(maxWidth: Int, recycleSource: Boolean): Bitmap? {
    if (this == null || maxWidth <= 0 || width <= maxWidth) return this
    val height = (height.toFloat() * maxWidth / width).toInt().coerceAtLeast(1)
    val scaled = Bitmap.createScaledBitmap(this, maxWidth, height, true)
    if (recycleSource && scaled !== this) recycle()
    return scaled
}

/** The share dialog's selected (finished) rows. */
val ShareDialog.selectedChats: List<ChatMessage2>
    get() = getSelectedChats()
