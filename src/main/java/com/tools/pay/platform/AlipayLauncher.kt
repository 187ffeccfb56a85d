/*
 * Runs one Alipay payment in two steps that share a status reference: the SDK call runs on the IO
 * dispatcher, then the result is dispatched on the main thread.
 */
package com.tools.pay.platform

import android.app.Activity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AlipayLauncher(
    private val activity: Activity,
    private val payParam: String,
    private val shouldStart: Boolean,
    private val orderId: String?,
) {

    suspend operator fun invoke() {
        val resultRef: Ref.ObjectRef<String> = Ref.ObjectRef()
        // The empty default means a payment call that throws before setting a status ends in the
        // failure branch of the dispatch.
        resultRef.element = ""

        //在IO线程调用pay方法，然后通过withContext切换到主线程对结果进行处理
        withContext(Dispatchers.IO) {
            PayTaskCall(activity, payParam, resultRef)()
        }
        withContext(Dispatchers.Main) {
            ResultDispatch(resultRef, shouldStart, orderId, activity)()
        }

    }
}
