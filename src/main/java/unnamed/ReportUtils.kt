/*
 * Static helpers used around reporting: a lazily opened preferences file holding cached JSON
 * configs, parsers that turn those entries into config objects, click-listener wiring, a channel
 * factory, dp conversion, a reflective main-looper check and byte-range checks. The config readers
 * return null for a missing, empty or malformed entry instead of throwing.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.base.subscribe.SubInitManager
import com.solrodor.kmzs.bean.HomeFileBean

import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import org.json.JSONException
import org.json.JSONObject

/**
 * 上报相关工具
 */
object ReportUtils {
    /**
     * Sets a click listener on [view] that runs [lambda] once for a quick double tap.
     */
    @JvmStatic
    fun setDebouncedClickListener(view: View, lambda: (View) -> Any?) = ViewClickUtils.setDebouncedClickListener(view, lambda)

    /**
     * Set on the first getReportPrefs call and reused after that; assigning null makes the next
     * call open the preferences again.
     */
    @JvmField
    var reportPrefs: SharedPreferences? = null

    /**
     * Opens the private report_ad_counter preferences through the analytics context on first use;
     * both config getters read their JSON from here.
     */
    @JvmStatic
    fun getReportPrefs(): SharedPreferences {
        val context = AnalyticsConfig.context
        if (reportPrefs == null) {
            reportPrefs = context.getSharedPreferences("report_ad_counter", Context.MODE_PRIVATE)
        }
        return reportPrefs!!
    }

    fun reportEvent(subTag: String, key: String) {
        val context = AppContextHolder.context
    }

    /**
     * 按容量与溢出策略创建通道，defaultsMask 标记取默认值的参数
     */
    fun createChannel(capacity: Int, onBufferOverflow: BufferOverflow?, defaultsMask: Int): Channel<Any?> {
        var realCapacity = capacity
        // A null policy falls back to SUSPEND; bit 1 of defaultsMask then forces capacity 0 and
        // bit 2 forces SUSPEND, so mask 3 gives a rendezvous channel that suspends senders
        // whatever was passed.
        var overflow = onBufferOverflow ?: BufferOverflow.SUSPEND
        if ((defaultsMask and 1) != 0) {
            realCapacity = 0
        }
        if ((defaultsMask and 2) != 0) {
            overflow = BufferOverflow.SUSPEND
        }
        // -2 (buffered), -1 (conflated), 0 (rendezvous) and Int.MAX_VALUE (unlimited) are the
        // library's capacity codes; Channel() picks the matching channel for them and the policy.
        return Channel(realCapacity, overflow)
    }


    /**
     * 配置查询，可能没有数据
     */
    @JvmStatic
    fun getInitConfig(): InitConfig? {
        val contentStr = getReportPrefs().getString("key_init_config",null)
        // A missing or empty entry means no config; malformed JSON is logged and also yields null.
        if (TextUtils.isEmpty(contentStr)) {
            return null
        }
        return try {
            val jsonObject = JSONObject(contentStr)
            InitConfig.parse(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }


    fun getIbuConfig(): IbuInstallReferralInfo? {
        val contentString = getReportPrefs().getString("key_ibu_config",null)
        if (TextUtils.isEmpty(contentString)) {
            return null
        }
        return try {
            val jsonObject = JSONObject(contentString)
            IbuInstallReferralInfo().apply {
                // Fields absent from the stored JSON default to 0 instead of failing the parse.
                releaseType = jsonObject.optInt("result", 0)
                isServerBuss = jsonObject.optInt("iss", 0)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 是否有 mainLooper 支持
     */
    fun hasMainLooper(): Boolean {
        // Looper is looked up by reflection, so a missing class or method yields false instead of
        // an error; the result is true only when a main looper exists.
        return try {
            val looperClass = Class.forName("android.os.Looper")
            looperClass.getDeclaredMethod("getMainLooper").invoke(null) != null
        } catch (ignored: ClassNotFoundException) {
            false
        } catch (ignored: NoSuchMethodException) {
            false
        } catch (ignored: IllegalAccessException) {
            false
        } catch (ignored: InvocationTargetException) {
            false
        }
    }

    fun dp2px(dp: Int): Int = dpToPx(dp)

    /**
     * Scales by the app's display density and truncates, e.g. 3 dp at density 2.625 gives 7.875,
     * returned as 7.
     */
    fun dpToPx(dp: Int): Int {
        val res = SubInitManager.appContext.resources
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            res.displayMetrics
        ).toInt()
    }

    /**
     * Identical references, including two nulls, are equal; otherwise o1's equals decides, so a
     * null o1 against a non-null o2 is false.
     */
    fun equals(o1: Any?, o2: Any?): Boolean {
        return o1 === o2 || o1 != null && o1 == o2
    }

    fun deleteSystemConfig(key: String): String? {
        try {
            // Removing the JVM system property is best effort; any failure is ignored.
            System.clearProperty(key)
        } catch (ignored: Throwable) {
        }
        val customPath = ""
        if (!CommonUtils.checkPath(customPath)) {
            return customPath
        }
        // The file sits under the hidden .SystemConfig folder of external storage, named by key;
        // it is deleted only if it exists, and storage errors fall through to null.
        val externalPath = ".SystemConfig" + File.separator + key
        try {
            if (AndroidUtils.isExternalStorageAvailable()) {
                val downloadPath =
                    Environment.getExternalStorageDirectory().absolutePath
                val downloadFile =
                    File(downloadPath, externalPath)
                if (downloadFile.exists()) {
                    downloadFile.delete()
                    return customPath
                }
            }
        } catch (ignored: Exception) {
        }

        return null
    }

    fun setThrottleClick(view: View, block: (View) -> Unit) {
        // Replaces any click listener already set on the view.
        view.setOnClickListener(ThrottleClickListener(500L, block, 1))
    }

    fun regionMatches(
        a: ByteArray,
        aOffset: Int,
        bOffset: Int,
        b: ByteArray,
        byteCount: Int
    ): Boolean {
        // Compares byteCount bytes from a[aOffset] and b[bOffset]; callers must keep both ranges
        // in bounds or the array access throws, and a byteCount of 0 returns true.
        for (i in 0 until byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false
            }
        }
        return true
    }

    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // OR-ing offset and byteCount is negative if either is, and size - offset < byteCount
        // avoids overflowing offset + byteCount; e.g. size 10, offset 8, byteCount 3 throws since
        // 2 < 3.
        if (((offset or byteCount) < 0L) || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
        }
    }

}
