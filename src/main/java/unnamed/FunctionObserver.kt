/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each changed value to it; its hash
 * follows the wrapped function, consistent with equals.
 */
package unnamed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val kind: Int, private val function: (Any?) -> Unit) : androidx.lifecycle.Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function.invoke(value)

    /**
     * Exposes the wrapped function so that equals can compare it against other adapters.
     */
    override fun getFunctionDelegate(): Function<*> = function

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
