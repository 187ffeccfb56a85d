/*
 * Turns a call into the result of a suspend service method, whose continuation arrives as the last
 * argument. With isNullable set, it builds a cancellable continuation whose cancellation is tied
 * to the call, enqueues the call with a callback and returns the result; otherwise
 * CallSuspendExtensions.getValue handles it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import okhttp3.Call

class SuspendCallAdapter(
    request: Request,
    okhttpCall: Call.Factory,
    callAdapterFactory: CallAdapterFactory,
    private val callAdapter: Adapter<Any?,Any?>,
    private val isNullable:Boolean) :
    ServiceMethodBase(request,okhttpCall,callAdapterFactory){

    override fun adapt(call: HttpCall, args: Array<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val trackedCall = callAdapter.adapt(call) as ApiCall<Any?>
        val continuation = args.last() as Continuation<Any?>
        return try {
            if(isNullable){
                val x = CancellableCont(continuation.intercepted(), 1)
                x.initCancellability()
                x.invokeOnCancellation(CancelCallHandler(trackedCall,1))
                trackedCall.enqueue(Callback2(x,1))
                return x.getResult()
            }
            CallSuspendExtensions.getValue(trackedCall, continuation)
        } catch (e: VirtualMachineError) {
            throw e
        } catch (e: ThreadDeath) {
            throw e
        } catch (e: LinkageError) {
            throw e
        } catch (throwable: Throwable) {
            CallSuspendExtensions.dispatchError(continuation, throwable)
        }
    }

}
