/*
 * Wraps four lookups in one java.util.function.Function, chosen by kind. Kinds 0 and 1 pass target
 * and input to DynamicColor helpers. Kind 2 passes them to a TemperatureCache helper, and any
 * other kind calls target as a Kotlin function.
 */
package unnamed

import com.google.android.material.color.utilities.DynamicColor
import com.google.android.material.color.utilities.DynamicScheme
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.TemperatureCache
import com.google.android.material.color.utilities.TonalPalette
import java.util.function.Function

class DynamicColorFunction(
    val kind: Int,
    val target: Any?,
) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        // A target or input whose type does not match the kind fails with ClassCastException.
        return when (kind) {
            0 -> DynamicColor.b(target as TonalPalette, t as DynamicScheme)
            1 -> DynamicColor.a(target as Hct, t as DynamicScheme)
            2 -> TemperatureCache.a(target as TemperatureCache, t as Hct)
            else -> (target as (Any?) -> ComputedEntry)(t)
        }
    }
}
