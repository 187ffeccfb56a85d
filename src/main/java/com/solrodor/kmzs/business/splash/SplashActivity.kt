/*
 * Shows the SplashBinder content with no view model. On API 31 and later, it installs the system
 * splash screen, keeps it up for a single condition check and removes it without an exit
 * animation.
 */
package com.solrodor.kmzs.business.splash

import android.os.Build
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityBinder
import unnamed.HostActivity
import unnamed.SplashBinder

class SplashActivity : HostActivity() {

    val firstLaunch = AtomicBoolean(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Must run before super.onCreate for the splash theme to be handled.
            val splashScreen = installSplashScreen()
            splashScreen.setKeepOnScreenCondition {
                // getAndSet returns true only on the first check. That check keeps the splash
                // screen up, and every later check lets it go.
                val wasFirstLaunch = firstLaunch.getAndSet(false)
                wasFirstLaunch
            }
            splashScreen.setOnExitAnimationListener { provider -> provider.remove() }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Lazy, so each getBinder call returns the same SplashBinder instance.
     */
    private val contentLazy = lazy { SplashBinder() }

    override fun getViewModel(): ViewModel? = null

    override fun getBinder(): ActivityBinder = contentLazy.value
}
