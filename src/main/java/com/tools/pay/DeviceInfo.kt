package com.tools.pay

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.security.MessageDigest

/**
 * Device and package facts the pay requests carry, and the digest used for their ids and signs.
 */
object DeviceInfo {
    /** Cached version name; "" after a failed lookup. */
    @JvmStatic
    var appVersionName: String? = null

    @JvmStatic
    fun getVersionCode(context: Context): String = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toString() else @Suppress("DEPRECATION") info.versionCode.toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The install channel from the manifest meta-data "channel" (UMENG_CHANNEL as fallback). */
    @JvmStatic
    fun getChannel(context: Context): String = try {
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        meta?.get("channel")?.toString() ?: meta?.get("UMENG_CHANNEL")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** 1 Wi-Fi, 2 cellular, 3 other, 0 none. */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
        val caps = try {
            cm.getNetworkCapabilities(cm.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return 0
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> 3
        }
    }

    /** Lower-case hex MD5 of the text. */
    @JvmStatic
    fun digest(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun hash(text: String): String = digest(text)
}
