// Stand-in for the anti-fraud SDK (device risk check with downloadable hot patches): it keeps the settings the app hands it and loads no patch.
package unnamed

import android.app.Application
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The anti-fraud entry PayInitListener.initAntiFraud sets up for paid users: the application, the
 * two patch URLs and a single worker that runs [PatchTask].
 */
class AntiFraudManager private constructor() {
    @Volatile var patchAUrl: String? = null
    @Volatile var patchBUrl: String? = null

    /** Runs the setup off the main thread, one task at a time. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        @JvmStatic
        val instance: AntiFraudManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AntiFraudManager() }

        @JvmStatic
        var application: Application? = null
    }
}

/**
 * The setup run for one device ([androidId], [clientId]); [mode] is the SDK's start mode. The
 * stand-in records the start and fetches or installs nothing.
 */
class PatchTask(
    private val manager: AntiFraudManager,
    private val androidId: String,
    private val mode: Int,
    private val clientId: String,
) : Runnable {
    override fun run() {
        Log.d("AntiFraud", "start mode=$mode patchA=${manager.patchAUrl != null} patchB=${manager.patchBUrl != null}")
    }
}
