/*
 * Reads another package's version code through the activity's PackageManager, using the
 * flags-object overload on Android 13 and later and the int-flag overload before that.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object AppVersionUtils {
    /**
     * Returns the version code of [packageName], or -1 when it cannot be read.
     */
    fun getVersionCode(activity: Activity, packageName: String): Long {
        // runCatching turns any failure into -1, including the NameNotFoundException thrown for a
        // package that is not installed.
        return runCatching {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                activity.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            }
            packageInfo.longVersionCode
        }.getOrDefault(-1L)
    }
}
