/*
 * Clears the shared WeChat payment state when the caller activity is destroyed. On ON_DESTROY it
 * removes itself from the caller's lifecycle and calls WeChatPlatform.clearState, so it acts at
 * most once per registration.
 */
package com.tools.pay.platform

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.utils.Logger

internal class CallerActivityObserver(private val callerActivity: Activity): LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            Logger.d("callerActivity destroyed, release callback")
            val owner = callerActivity as LifecycleOwner
            owner.lifecycle.removeObserver(this)
            WeChatPlatform.clearState()
        }
    }
}
