/*
 * Wraps an optional callback as a Function0. The kind decides whether the callback's result is
 * dropped in favour of Unit or cast to ViewModelStoreOwner.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

// 类型 0-6 执行回调；其余类型返回回调提供的 ViewModelStoreOwner
class CallbackRunnerLambda(private val kind: Int, private val callback: (() -> Any?)?) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0, 1, 2, 3, 4, 5, 6 -> {
                runCallback()
                Unit
            }

            else -> callback!!.invoke() as ViewModelStoreOwner
        }
    }

    fun runCallback(){
        when(kind){
            // Only kind 0 accepts a null callback. Kinds 1 to 6 throw NullPointerException through
            // the non-null assertion.
            0 -> {
                callback?.invoke()
            }

            else -> {

                callback!!.invoke()

            }
        }
    }
}
