/*
 * Mutable launcher settings that default to 3 columns, vertical orientation and an empty items
 * list; build passes this builder itself to a new MediaPickerLauncher.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout

class ConfigBuilder {

    @JvmField
    var appContext: Context? = null

    @JvmField
    var columnCount: Int = 3

    @JvmField
    var orientation: Int = LinearLayout.VERTICAL

    @JvmField
    val items: ArrayList<Any?> = ArrayList()

    fun build(): MediaPickerLauncher {
        return MediaPickerLauncher(this)
    }

    fun setContext(ctx: Context) {
        this.appContext = ctx
    }
}
