/*
 * Suspension state for SlidesDocSync.upsertSlidesDocs saves the owner, DAO, iterator and current
 * SlidesDocEntity between suspensions. On resume it stores the result, sets label's top bit and
 * calls upsertSlidesDocs again, passing null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.business.slides.data.local.SlidesDocEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SlidesDocContinuation(
    private val owner: SlidesDocSync,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedOwner: SlidesDocSync? = null
    var savedDao: SlidesDocDao? = null
    var savedIterator: Iterator<*>? = null
    var savedDoc: SlidesDocEntity? = null
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(dc: Result<Any?>): Any? {
        result = dc
        label = label or -2147483648
        return owner.upsertSlidesDocs(null, this)
    }
}
