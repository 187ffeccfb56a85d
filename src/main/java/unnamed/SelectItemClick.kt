/*
 * Click handler for one option row. If the config's type differs from the stored "type", earlier
 * choices are wiped. The tapped option is then stored under the option key, all rows are rebound
 * and onItemClick receives it.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.bean.WriteConfig
import kotlin.jvm.internal.Lambda

internal class SelectItemClick(
    private val adapter: OptionsAdapter,
    private val position: Int
) : Lambda<Unit>(1), Function1<View, Unit> {

    override fun invoke(view: View) {
        val selectedOptions = adapter.selectedOptions
        val defaultString = selectedOptions.getOrDefault("type", "") as String
        val config = adapter.config
        if (config.getType() != defaultString) {
            selectedOptions.clear()
            selectedOptions.put("type", config.getType())
        }
        selectedOptions.put(
            adapter.option.getKey(),
            adapter.options[position]
        )
        adapter.notifyDataSetChanged()
        adapter.onItemClick?.invoke(adapter.options[position])
    }
}
