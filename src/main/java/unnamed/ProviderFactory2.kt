/*
 * A no-argument factory whose kind picks what it builds: 0 gives a SolveHistoryAdapter, and any
 * other value gives a default-locale date formatter. Each invoke returns a new instance.
 */
package unnamed

import java.text.SimpleDateFormat

class ProviderFactory2(private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> SolveHistoryAdapter()
            else -> SimpleDateFormat("yyyy-MM-dd  HH:mm", java.util.Locale.getDefault())
        }
    }

    companion object {
        val adapterFactory = ProviderFactory2(0)
        val dateFormatFactory = ProviderFactory2(1)
    }
}
