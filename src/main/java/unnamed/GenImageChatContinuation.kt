/*
 * Keeps WordGenPicPresenter.genImageChat's progress while it is suspended: label records where it
 * stopped, and the other fields hold its locals and the last result. On resumption invokeSuspend
 * re-enters genImageChat with null arguments and this object, so the call reads its state back
 * from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.solrodor.kmzs.bean.GenImageChatContent

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of WordGenPicPresenter.genImageChat between resumptions.
class GenImageChatContinuation(
            @JvmField val service: WordGenPicPresenter,
            completion: Continuation<Any?>?,
        ) : ContinuationImpl(completion) {
            /**
             * Suspension point to resume from.
             */
            @JvmField var label: Int = 0
            @JvmField var presenter: WordGenPicPresenter? = null
            @JvmField var params: Map<*, *>? = null
            @JvmField var chatContent: GenImageChatContent? = null
            @JvmField var images: List<*>? = null
            @JvmField var result: Any? = null

            override fun invokeSuspend(result: Any?): Any? {
                this.result = result
                // Flags the call as a resumption so genImageChat reuses this continuation.
                this.label = label or Int.MIN_VALUE
                return WordGenPicPresenter.genImageChat(service, null, null, null, this)
            }
        }
