package unnamed

import android.app.Application
import java.net.URLEncoder

/** The lock under which the cached Android id is read and filled once. */
object DeviceIdHolder

/**
 * The query the anti-fraud patch URLs carry: the app (package, version) and the device.
 */
object UrlSignHelper {

    /** The parameters in a stable order: package name, version name, Android id. */
    fun buildParams(application: Application, androidId: String): Map<String, String> = linkedMapOf(
        "pkg" to application.packageName,
        "ver" to CryptoHttpUtils.getVersionName(application).orEmpty(),
        "aid" to androidId,
    )

    /** "k1=v1&k2=v2", keys and values URL-encoded. */
    fun toQueryString(params: Map<String, String>): String =
        params.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }
}
