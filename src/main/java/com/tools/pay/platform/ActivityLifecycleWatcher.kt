/*
 * Detects the user coming back from WeChat after a sign or payment request and starts the result
 * check for the pending order. A shared BooleanRef is set to true once the activity named by
 * WeChat.callerActivityName stops, and resumes are ignored until then. When RealWXEntryActivity or
 * the caller resumes, it calls WeChat.resetLifecycleCallbacks. It then launches a coroutine via
 * nr.b() that checks the pending order and observes the caller's lifecycle. With no pending order
 * id, it fails the pending callback and clears the shared WeChat fields instead.
 */
package com.tools.pay.platform

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.utils.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

import unnamed.nr

/**
 * The flag is shared with whoever creates this watcher; this class only ever sets it to true and
 * never resets it.
 */
internal class ActivityLifecycleWatcher(private val callerStopped: Ref.BooleanRef): Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(resumeActivity: Activity) {
        // Only react once the caller activity has been stopped
        if (!callerStopped.element) {
            return
        }

        // Activities are matched by class name rather than by instance, so a recreated activity
        // still matches.
        val isWXEntryActivity = resumeActivity::class.java.name == RealWXEntryActivity::class.java.name
        if (isWXEntryActivity) {
            Logger.d("WXEntryActivity resumed, finish WXEntryActivity. start loopForSignResult")
            resumeActivity.finish()
        }
        val isCallerActivity = resumeActivity::class.java.name == WeChat.callerActivityName
        if (isCallerActivity) {
            Logger.d("callerActivity resumed, start loopForSignResult")
        }

        // Either match leads to the same branch, and both branches call resetLifecycleCallbacks
        // first.
        if (isWXEntryActivity || isCallerActivity) {
            WeChat.resetLifecycleCallbacks()
            if (WeChat.pendingPayOrderId != null) {
                nr.b().launch {
                    WeChat.checkPayResult(WeChat.pendingPayOrderId!!)

                    // The observer is added only after checkPayResult returns, and only if none is
                    // stored yet, so one caller never gets two observers.
                    WeChat.callerActivityRef?.get()?.let { activity ->
                        if (activity is LifecycleOwner && WeChat.lifecycleObserver == null) {
                            Logger.d("start observe callerActivity lifecycle.")
                            val observer = CallerActivityObserver(activity).also { o ->
                                WeChat.lifecycleObserver = o
                            }
                            activity.lifecycle.addObserver(observer)
                        }
                    }
                }
            } else {
                Logger.d("pendingPayOrderId is null, ignore")
                // The order id is always null here, so onFail receives a null payOrderId.
                WeChat.pendingCallback?.onFail(-1, payOrderId = WeChat.pendingPayOrderId)
                WeChat.lifecycleObserver = null
                WeChat.pendingCallback = null
                WeChat.callerActivityRef = null
                WeChat.pendingPayOrderId = null
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Only the caller activity stopping flips the flag, for example when WeChat comes to the
        // front.
        val stopped = activity::class.java.name == WeChat.callerActivityName
        if (stopped) {
            callerStopped.element = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
