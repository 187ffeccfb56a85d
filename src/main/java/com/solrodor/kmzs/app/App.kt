/*
 * Runs once at process start. It stores the application and its context in AppGlobals first. It
 * then registers the network callback and puts toasts at the bottom, 50dp up. SDKs are initialised
 * only after the stored privacy flag is true.
 */
package com.solrodor.kmzs.app

import android.app.Application
import android.view.Gravity
import com.hjq.toast.Toaster

import unnamed.AppGlobals
import unnamed.AppSdkInitializer
import unnamed.KvStore
import unnamed.NetworkMonitor2
import unnamed.dp

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // 程序入口处调用，保证 AppGlobals 在 App 中总是能拿到 Context
        AppGlobals.application = this
        AppGlobals.context = applicationContext

        // Registration happens only when both the callback and the connectivity manager are
        // non-null.
        NetworkMonitor2.getInstance().also {
            it.callback?.also { callback ->
                it.connectivityManager?.registerDefaultNetworkCallback(callback)
            }
        }

        Toaster.init(this)
        Toaster.setGravity(Gravity.BOTTOM, 0, 50.dp)

        // The flag defaults to false, so a first launch skips SDK setup.
        if (KvStore.getInstance().getBoolean("key_is_agree_privacy", false)) {
            AppSdkInitializer.getInstance().initSdks()
        }
    }
}
