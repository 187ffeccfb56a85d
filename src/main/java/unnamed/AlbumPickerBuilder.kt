package unnamed

import android.content.Context

/**
 * The photo picker's setup under the names the home page uses: context is the picker's
 * appContext, maxCount the number of photos still allowed (the limit the picker reads from
 * columnCount, as CommInputView sets it), and start opens the picker with the callback.
 */
typealias AlbumPickerBuilder = ConfigBuilder

var ConfigBuilder.context: Context?
    get() = appContext
    set(value) { appContext = value }

var ConfigBuilder.maxCount: Int
    get() = columnCount
    set(value) { columnCount = value }

fun MediaPickerLauncher.start(callback: ListCallback) = launchPicker(callback)
