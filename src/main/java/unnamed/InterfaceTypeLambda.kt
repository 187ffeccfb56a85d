/*
 * A function object that returns the PushMessageStore it was built with, whatever arguments it
 * receives.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class InterfaceTypeLambda(private val value: PushMessageStore, private val kind: Int) :
    Lambda<PushMessageStore>(2), Function2<Any, Int, PushMessageStore> {
    override fun invoke(p1: Any, p2: Int): PushMessageStore {
        return value
    }
}
