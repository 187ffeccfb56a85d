/*
 * Keeps a reference to a thread parked elsewhere; when w runs on any other thread it unparks that
 * thread so it can resume, and when it runs on that same thread nothing happens.
 */
package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

class BlockingCoroutine<T>(context: CoroutineContext,
                                    private val blockedThread: Thread,
                                    private val eventLoop: TQ?
) : t<T>(context, true) {

    override fun w(state: Any?) {
        val currentThread = Thread.currentThread()
        // Wake the blocked thread when completion happens on another thread
        if (currentThread != blockedThread) {
            LockSupport.unpark(blockedThread)
        }
    }
}
