package unnamed

import android.content.Context
import android.text.TextUtils
import java.util.LinkedHashMap
import java.util.UUID

// Library internals moved out of CommonUtils2 (Alipay cashier statistic records, kotlinx channel
// segments): nothing in the app calls them; they need library-internal classes no file holds.
object CommonUtils2LibraryCopy {
    @JvmStatic
    @Synchronized
    fun saveStatRecord(context: Context, statRecord: OptionalConverter) {
        try {
            CoroutineResults.putString(context, null, "alipay_cashier_statistic_record", statRecord.serialize())
        } catch (th: Throwable) {
            ErrorReporter.report(th)
        }
    }

    @JvmStatic
    @Synchronized
    fun loadStatRecord(context: Context): OptionalConverter {
        try {
            val loadString =
                CoroutineResults.getString(context, null, "alipay_cashier_statistic_record", null)
            if (TextUtils.isEmpty(loadString)) {
                return OptionalConverter(2)
            }
            return OptionalConverter(loadString)
        } catch (th: Throwable) {
            ErrorReporter.report(th)
            return OptionalConverter(2)
        }
    }

    @JvmStatic
    @Synchronized
    fun removeRecordsByValue(context: Context?, valueToRemove: String?) {
        if (context == null || TextUtils.isEmpty(valueToRemove)) {
            return
        }

        val statRecord = loadStatRecord(context)
        @Suppress("UNCHECKED_CAST")
        val records = statRecord.data as LinkedHashMap<String, String>
        if (records.isEmpty()) {
            return
        }

        try {
            // 创建一个临时列表来存储要删除的键
            val keysToRemove = ArrayList<String>()
            for ((key, value) in records.entries) {
                if (valueToRemove == value) {
                    keysToRemove.add(key)
                }
            }

            // 删除匹配的键值对
            for (key in keysToRemove) {
                records.remove(key)
            }

            // 保存更新后的记录
            saveStatRecord(context, statRecord)
        } catch (th: Throwable) {
            ErrorReporter.report(th)
            // 发生异常时清空所有记录
            saveStatRecord(context, OptionalConverter(2))
        }
    }

    @JvmStatic
    @Synchronized
    fun addRecord(context: Context?, value: String?, dataKey: String?) {
        if (context == null || TextUtils.isEmpty(value)) {
            return
        }
        val k = if (TextUtils.isEmpty(dataKey)) {
            UUID.randomUUID().toString()
        } else {
            dataKey!!
        }
        val statRecord = loadStatRecord(context)
        @Suppress("UNCHECKED_CAST")
        val records = statRecord.data as LinkedHashMap<String, String>
        if (records.size > 20) {
            records.clear()
        }
        records[k] = value!!
        saveStatRecord(context, statRecord)
    }

    /**
     * 取出段对象，已关闭时抛出异常
     */
    @JvmStatic
    fun asSegment(obj: Any?): ChannelSegmentBase {
        if (obj === ClosedSentinel.CLOSED) {
            throw IllegalStateException("Does not contain segment".toString())
        } else {
            return obj as ChannelSegmentBase
        }
    }

    @JvmStatic
    fun isClosed(obj: Any?): Boolean = obj === ClosedSentinel.CLOSED

}
