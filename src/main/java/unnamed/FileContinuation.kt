@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FileContinuation : ContinuationImpl {
    val owner: AudioPlayerViewModel
    var file: File? = null

    var value: Any? = null

    /** Label of the suspension point to resume at; the sign bit marks a resumed call */
    var state = 0

    constructor(owner: AudioPlayerViewModel, completion: Continuation<Any?>?) : super(completion) {
        this.owner = owner
    }

    /**
     * The stored result and the set sign bit let downloadToShared tell this resumption from a
     * first call.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        this.state = this.state or (Integer.MIN_VALUE)
        return owner.downloadToShared(null, null, this)
    }
}
