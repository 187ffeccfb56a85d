package unnamed

import kotlin.jvm.internal.Ref

internal class StringRefSetterLambda(
    private val kind: Int,
    private val ref: Ref.ObjectRef<String>
) : Function1<Any?, Any> {

    override operator fun invoke(selectedValue: Any?): Any {
        // A null or non-String value makes this cast throw and leaves ref unchanged.
        ref.element = selectedValue as String
        return Unit
    }
}
