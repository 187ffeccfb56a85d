package com.solrodor.kmzs

import android.content.pm.ProviderInfo
import android.os.Looper
import com.norronia.report.sdk.XHLifecycleProvider
import java.time.Duration
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.AppSdkInitializer
import unnamed.KvStore
import unnamed.ServerHosts

/** Starts the stand-in server once and points every host of the app at it before the app starts. */
abstract class AppTestBase {
    companion object {
        val server: StubServer by lazy {
            StubServer().apply {
                start()
                System.setProperty(ServerHosts.SERVER, baseUrl())
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server
        }
    }

    /** The manifest's report-SDK provider: a device creates it with the Application as its context before the app starts; Robolectric doesn't. */
    protected fun startReportProvider() {
        val app = RuntimeEnvironment.getApplication()
        XHLifecycleProvider().attachInfo(app, ProviderInfo().apply { authority = app.packageName + ".XHLifecycleProvider" })
    }

    /** A run after the privacy consent: App.onCreate finds it stored and starts the SDKs. */
    protected fun giveConsent() {
        KvStore.getInstance().putBoolean("key_is_agree_privacy", true)
        startReportProvider()
        AppSdkInitializer.getInstance().initSdks()
    }

    /** Lets the main looper and the app's background work run until [done] holds (at most 10 s). */
    protected fun waitFor(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Each test starts on a first run: the consent and the guide flag live in a process-wide store. */
    @After
    fun forgetConsent() {
        KvStore.getInstance().remove("key_is_agree_privacy")
        KvStore.getInstance().remove("key_is_show_guide")
    }
}
