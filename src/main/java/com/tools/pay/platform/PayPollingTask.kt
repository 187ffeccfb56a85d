/*
 * Tracks at most one pending payment: its callback, order id and optional Job, changed together
 * under one lock. start and register replace the pending payment and cancel the previous job;
 * attachJob adds a job only while the same order is still pending. success, fail, interrupt and
 * cancel each take and clear the state atomically, so only the first of them acts on a given
 * registration and later ones find nothing. A job that completes by itself clears the state,
 * without calling the callback, if it is still the current job.
 */
package com.tools.pay.platform

import android.os.Looper
import com.tools.pay.entity.UpgradeStatus
import com.tools.pay.net.Message
import com.tools.pay.utils.ThreadPool
import kotlinx.coroutines.Job

class PayPollingTask {
    /**
     * Snapshot returned by take so callbacks and cancellation run outside the lock.
     */
    private data class State(
        val callback: PayCallback,
        val payOrderId: String?,
        val job: Job?
    )

    private val lock = Any()
    private var callback: PayCallback? = null
    private var payOrderId: String? = null
    private var job: Job? = null

    private fun clearLocked() {
        callback = null
        payOrderId = null
        job = null
    }

    private fun isActiveLocked(payOrderId: String?): Boolean {
        return callback != null && this.payOrderId == payOrderId
    }

    /**
     * With match, the pending order id must equal the expected one (null equals null); without
     * match, any pending payment is taken.
     */
    private fun take(expectedPayOrderId: String?, match: Boolean): State? = synchronized(lock) {
        val currentCallback = callback ?: return@synchronized null
        if (match && payOrderId != expectedPayOrderId) return@synchronized null
        State(currentCallback, payOrderId, job).also { clearLocked() }
    }

    private fun track(target: Job) {
        target.invokeOnCompletion {
            synchronized(lock) {
                // The identity check stops a finished old job from wiping a newer payment that
                // replaced it.
                if (job === target) clearLocked()
            }
        }
    }

    fun start(callback: PayCallback, payOrderId: String?, job: Job) {
        val previous = synchronized(lock) {
            val previous = this.job
            this.callback = callback
            this.payOrderId = payOrderId
            this.job = job
            previous
        }
        // The old job's completion handler now sees a different current job and leaves the new
        // state alone.
        previous?.cancel(null)
        track(job)
        // Job.start does nothing and returns false if the job was already started.
        job.start()
    }

    fun register(callback: PayCallback, payOrderId: String?) {
        val previous = synchronized(lock) {
            val previous = this.job
            this.callback = callback
            this.payOrderId = payOrderId
            // No job yet; one can be added later through attachJob with the same order id.
            this.job = null
            previous
        }
        previous?.cancel(null)
    }

    fun attachJob(payOrderId: String?, job: Job) {
        var previous: Job? = null
        val attached = synchronized(lock) {
            if (!isActiveLocked(payOrderId)) {
                false
            } else {
                previous = this.job
                this.job = job
                true
            }
        }

        // A job offered for an order that is no longer pending is cancelled instead of started.
        if (!attached) {
            job.cancel(null)
            return
        }

        previous?.cancel(null)
        track(job)
        job.start()
    }

    fun success(
        payOrderId: String?,
        upgradeStatus: UpgradeStatus? = null,
        beforeCallback: () -> Unit = {},
    ): Boolean {
        val state = take(payOrderId, match = true) ?: return false
        // A throwing beforeCallback is swallowed so the callback still receives the result.
        runCatching(beforeCallback)
        state.callback.onSuccess(payOrderId, upgradeStatus)
        return true
    }

    fun fail(
        payOrderId: String?,
        code: Int,
        msg: String? = null,
        serverMessage: Message? = null,
        cancelJob: Boolean = false,
        beforeCallback: () -> Unit = {},
    ): Boolean {
        val state = take(payOrderId, match = true) ?: return false
        // By default the job keeps running; cancelJob stops it.
        if (cancelJob) state.job?.cancel(null)
        runCatching(beforeCallback)
        state.callback.onFail(code, msg, serverMessage, payOrderId)
        return true
    }

    fun interrupt(onInterrupted: (payOrderId: String?) -> Unit = {}) {
        // Takes whichever payment is pending, whatever its order id; returns quietly when none is.
        val state = take(expectedPayOrderId = null, match = false) ?: return
        state.job?.cancel(null)
        val interrupt = {
            runCatching { onInterrupted(state.payOrderId) }
            state.callback.onFail(-5, payOrderId = state.payOrderId)
        }
        // The hook and onFail with code -5 run on the main thread, directly when already there,
        // otherwise posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            interrupt()
        } else {
            ThreadPool.runOnUi(interrupt)
        }
    }

    fun cancel() {
        // Drops the pending payment and cancels its job without notifying the callback.
        take(expectedPayOrderId = null, match = false)?.job?.cancel(null)
    }

    companion object {
        /**
         * Runs callback on the main thread: at once when already there, otherwise posted to it.
         */
        @JvmStatic
        fun runOnMain(callback: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback()
            } else {
                ThreadPool.runOnUi(callback)
            }
        }
    }

    /**
     * True only while a callback is pending for exactly this order id; null matches a pending null
     * id.
     */
    fun isActive(payOrderId: String?): Boolean = synchronized(lock) {
        isActiveLocked(payOrderId)
    }
}
