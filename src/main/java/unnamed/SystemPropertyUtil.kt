/*
 * Reads the ro.build.characteristics system property by loading android.os.SystemProperties
 * through the context's class loader and calling its static get(String) reflectively.
 */
package unnamed

import android.content.Context

/**
 * 通过反射读取系统属性 ro.build.characteristics。
 */
object SystemPropertyUtil {

    /**
     * 获取 ro.build.characteristics。
     * IllegalArgumentException 会重新抛出，其他异常时返回空串。
     */
    fun getBuildCharacteristics(context: Context): String {
        return try {
            val cl = context.classLoader
            val systemPropertyClazz = cl.loadClass("android.os.SystemProperties")
            val method = systemPropertyClazz.getMethod("get", String::class.java)
            // get is static, so the receiver given to invoke is ignored. A null result fails the
            // cast and also yields "".
            method.invoke(systemPropertyClazz, "ro.build.characteristics") as String
        } catch (e: IllegalArgumentException) {
            throw e
        } catch (e: Exception) {
            ""
        }
    }
}
