package com.solrodor.kmzs

import android.os.Looper
import com.solrodor.kmzs.business.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start command (README): opens the launcher activity against the stand-in server and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Stand-in server: " + server.baseUrl())
        println("Screen of " + activity.javaClass.simpleName + ":")
        Screen.texts(activity).forEach { println("  " + it) }
    }
}
