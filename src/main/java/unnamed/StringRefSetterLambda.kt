/*
 * Writes each selected string into the shared ref, so its holder sees the latest one.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal class StringRefSetterLambda(
    private val kind: Int,
    private val ref: Ref.ObjectRef<String>
) : (String) -> Unit {

    override operator fun invoke(selectedValue: String) {
        ref.element = selectedValue
    }
}
