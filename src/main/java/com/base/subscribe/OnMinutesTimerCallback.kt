package com.base.subscribe

/**
 * Progress of a product's limited-offer countdown, as PaySdkManager.getTimerTag runs it.
 */
interface OnMinutesTimerCallback {
    /** The countdown has run out (also when it had run out before it was started). */
    fun onEnd()

    /** Each tick: the whole countdown, what is left of it and what has passed, in ms. */
    fun onProgress(total: Long, leftMills: Long, progress: Long)
}
