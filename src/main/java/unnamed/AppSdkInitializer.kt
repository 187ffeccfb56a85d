package unnamed

import androidx.core.content.pm.PackageInfoCompat
import com.base.subscribe.SubConfig
import com.base.subscribe.SubInitManager
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.data.KeyParams
import com.callaren.phonelogin.data.PhoneLoginParams
import com.callaren.phonelogin.data.ProtocolParams
import com.solrodor.kmzs.R
import com.solrodor.kmzs.init.PayInitListener

/**
 * Starts the SDKs that may only run once the user has agreed to the privacy policy: App.onCreate
 * calls it when the consent is already stored, the privacy page right after the user agrees.
 */
object AppSdkInitializer {
    /**
     * The channel the app reports to the login and subscription back ends.
     */
    private const val CHANNEL = "common"

    private var initialized = false

    fun getInstance(): AppSdkInitializer = this

    /**
     * Runs once per process; later calls do nothing.
     */
    @Synchronized
    fun initSdks() {
        if (initialized) return
        initialized = true
        val app = AppGlobals.application
        // Analytics drops every event until it has a context.
        Analytics.appContext = app

        val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
        val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
        val versionName = packageInfo.versionName ?: ""
        // The app token is the package name. No one-tap auth key is held, and no user is signed
        // in to the login SDK before it starts.
        PhoneLoginHelper.init(
            app,
            PhoneLoginParams(app.packageName, versionCode, versionName, CHANNEL, app.packageName, CHANNEL, false),
            false,
            KeyParams("", ServerHosts.apiBase()),
            ProtocolParams(getString3(R.string.protocol_url), getString3(R.string.privacy_url)),
        )
        SubInitManager.init(app, SubConfig(baseTk = app.packageName, versionCode = versionCode), PayInitListener())
    }
}
