/*
 * Hands each successful value straight to the wrapped ContinuationResumer.
 */
package unnamed

class FunctionCallback(private val callback: ContinuationResumer) : SuccessListener {

    override fun onSuccess(value: Any?) {
        callback.invoke(value)
    }
}
