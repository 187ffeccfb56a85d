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
    val sharedLock = SharedLock()
    @JvmField
    var reportPrefs: SharedPreferences? = null

    /**
     * Opens the "report_ad_counter" prefs on the first call and caches them in reportPrefs; later
     * calls return the cached instance.
     */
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
    fun createChannel(capacity: Int, onBufferOverflow: BufferOverflow, defaultsMask: Int): BufferedChannel {
        var realCapacity = capacity
        var overflow = onBufferOverflow
        // Mask bit 1 forces capacity to 0 and bit 2 forces SUSPEND, whatever values were passed
        // in.
        if ((defaultsMask and 1) != 0) {
            realCapacity = 0
        }
        if ((defaultsMask and 2) != 0) {
            overflow = BufferOverflow.SUSPEND
        }
        // -2 and -1 are special capacity codes and Int.MAX_VALUE is unbounded; any other value is
        // used as the buffer size.
        return when (realCapacity) {
            -2 -> if (overflow == BufferOverflow.SUSPEND) {
                // With SUSPEND, code -2 gets ChannelFactory.CHANNEL_DEFAULT_CAPACITY slots.
                BufferedChannel(ChannelFactory.CHANNEL_DEFAULT_CAPACITY, null)
            } else {
                ConflatedBufferedChannel(1, overflow, null)
            }
            -1 -> {
                // Code -1 accepts only SUSPEND and throws IllegalArgumentException otherwise. It
                // then keeps one element and drops the oldest.
                require(overflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, null)
            }
            // Capacity 0 with a dropping policy becomes a one-slot ConflatedBufferedChannel rather
            // than a zero-capacity channel.
            0 -> if (overflow == BufferOverflow.SUSPEND) {
                BufferedChannel(0, null)
            } else {
                ConflatedBufferedChannel(1, overflow, null)
            }
            // An unbounded capacity ignores the overflow policy.
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, null)
            else -> if (overflow == BufferOverflow.SUSPEND) {
                BufferedChannel(realCapacity, null)
            } else {
                // Other capacities keep their size, and a non-SUSPEND policy selects
                // ConflatedBufferedChannel.
                ConflatedBufferedChannel(realCapacity, overflow, null)
            }
        }
    }


    /**
     * 配置查询，可能没有数据
     */
    fun getInitConfig(): InitConfig? {
        val contentStr = getReportPrefs().getString("key_init_config",null)
        // A missing or empty value and malformed JSON both return null, so callers cannot tell
        // them apart.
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
                // Missing keys default to 0.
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
        return try {
            // Reflection makes this return false instead of throwing when Looper or getMainLooper
            // cannot be reached.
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

    fun dpToPx(dp: Int): Int {
        val res = SubInitManager.appContext.resources
        // toInt() truncates: 3dp at density 2.625 is 7.875 and is returned as 7.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            res.displayMetrics
        ).toInt()
    }

    fun equals(o1: Any?, o2: Any?): Boolean {
        // Two nulls are equal and null never equals a non-null value. Otherwise equals() decides.
        return o1 === o2 || o1 != null && o1 == o2
    }

    fun deleteSystemConfig(key: String): String? {
        // A failure while clearing the property is ignored, so the file step still runs.
        try {
            System.clearProperty(key)
        } catch (ignored: Throwable) {
        }
        val customPath = ""
        if (!CommonUtils.checkPath(customPath)) {
            return customPath
        }
        // The file is <external storage>/.SystemConfig/<key>.
        val externalPath = ".SystemConfig" + File.separator + key
        try {
            if (AndroidUtils.isExternalStorageAvailable()) {
                val downloadPath =
                    Environment.getExternalStorageDirectory().absolutePath
                val downloadFile =
                    File(downloadPath, externalPath)
                if (downloadFile.exists()) {
                    // Returns whether or not delete() succeeds.
                    downloadFile.delete()
                    return customPath
                }
            }
        } catch (ignored: Exception) {
        }

        // Reached when storage is unavailable, the file is absent, or storage access throws.
        return null
    }

    fun setThrottleClick(view: View, block: (View) -> Unit) {
        // Clicks are throttled to one per 500 ms.
        view.setOnClickListener(ThrottleClickListener(500L, block, 1))
    }

    fun putChatExtra(map: MutableMap<String, String>, extra: ChatEventExtra) {
        // The numbers are stored as strings, and putAll overwrites any existing values under these
        // keys.
        map.putAll(
            mapOf(
                "model_capability" to extra.modelCapability,
                "multimodal_use" to extra.multimodalUse,
                "file_quantity" to extra.fileQuantity.toString(),
                "picture_quantity" to extra.pictureQuantity.toString()
            )
        )
    }

    /**
     * 统计图片与文件数量并生成埋点参数，defaultsMask 标记取默认值的参数
     */
    fun buildChatEventExtra(
        skEnabled: Boolean,
        lwEnabled: Boolean,
        files: List<HomeFileBean>,
        pictureCount: Int?,
        fileCount: Int?,
        defaultsMask: Int
    ): ChatEventExtra {
        // Mask bit 0x8 discards pictureCount and bit 0x10 discards fileCount, so those counts are
        // recomputed from files.
        val pictures = if ((defaultsMask and 0x8) != 0) null else pictureCount
        val others = if ((defaultsMask and 0x10) != 0) null else fileCount
        // A given count wins over counting. For example, 2 images plus 1 other file with
        // pictureCount=5 gives 5 pictures and 1 file.
        val pictureQuantity = pictures ?: files.count { it.isImage() }
        val fileQuantity = others ?: files.count { !it.isImage() }
        val modelCapability = if (lwEnabled && skEnabled) {
            "all"
        } else if (lwEnabled) {
            "LW"
        } else if (skEnabled) {
            "SK"
        } else {
            "no"
        }
        val multimodalUse = when {
            // Pictures take precedence: 1 picture and 3 files report "picture", and "file" is
            // reported only when there are no pictures.
            pictureQuantity == 0 && fileQuantity == 0 -> "no"
            pictureQuantity == 0 -> "file"
            else -> "picture"
        }
        return ChatEventExtra(fileQuantity, pictureQuantity, modelCapability, multimodalUse)
    }

    /**
     * 十六进制转换
     */
    fun toHexString(b: Byte): String {
        // Masking with 0xf keeps both indices in 0..15 even for negative bytes. For example, 0xAB
        // reads CHARS[10] and then CHARS[11].
        return charArrayOf(
            HexDigits.CHARS[b.toInt() shr 4 and 0xf],
            HexDigits.CHARS[b.toInt() and 0xf]
        ).concatToString()
    }

    fun regionMatches(
        a: ByteArray,
        aOffset: Int,
        bOffset: Int,
        b: ByteArray,
        byteCount: Int
    ): Boolean {
        // There is no bounds check, so out-of-range offsets throw ArrayIndexOutOfBoundsException.
        // A byteCount of 0 returns true.
        for (i in 0 until byteCount) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false
            }
        }
        return true
    }

    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // The OR is negative if either value is negative. size - offset avoids overflowing offset
        // + byteCount. For example, size=10, offset=4, byteCount=7 throws because 6 < 7.
        if (((offset or byteCount) < 0L) || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
        }
    }

    /**
     * 拓扑排序：
     * 包含环的话那就是非法配置，抛异常
     */
    fun resolveComponentGraph(defList: ArrayList<ComponentDef>) {
        // Builds the graph, then repeatedly removes nodes that nothing depends on. Nodes left over
        // mean a cycle.
        val allComponentsCount: Int = defList.size
        val compKeyToNodeSetMap: HashMap<ComponentKey, HashSet<ComponentNode>> =
            HashMap<ComponentKey, HashSet<ComponentNode>>(allComponentsCount)

        // 将ComponentDef转为ComponentKey，一个ComponentNode就是一个Key+所有依赖这个Key的ComponentNode
        defList.forEach {
            val node = ComponentNode(it)
            it.providedInterfaces.forEach { clazz ->
                val needInit: Boolean = it.type != 0
                val key = ComponentKey(clazz, needInit) // 将解耦后的ComponentDef 转换为key

                if (!compKeyToNodeSetMap.containsKey(key)) {
                    compKeyToNodeSetMap[key] = HashSet<ComponentNode>()
                }
                val compNodeSet: HashSet<ComponentNode>? = compKeyToNodeSetMap[key]
                // Keys with needInit false allow only one provider, and a second provider throws.
                // Non-zero types may have many providers.
                if (compNodeSet != null && compNodeSet.isNotEmpty() && !needInit) {
                    throw IllegalArgumentException("Multiple components provide $clazz.")
                }
                compNodeSet?.add(node)
            }
        }

        // 建立真实节点间的依赖关系
        for (componentNodeSet: Set<ComponentNode> in compKeyToNodeSetMap.values) {
            for (node: ComponentNode in componentNodeSet) {
                for (dep: ComponentDep in node.component.dependencies) {
                    // Only injection 0 adds edges, and type 2 looks up the multi-provider key.
                    // Keys with no provider are skipped without error.
                    if (dep.injection == 0) {
                        val isSet = dep.type == 2
                        val compKey = ComponentKey(dep.anInterface, isSet)
                        val nodeSet = compKeyToNodeSetMap[compKey]
                        if (nodeSet != null) {
                            for (node2: ComponentNode in nodeSet) {
                                node.dependencies.add(node2)
                                node2.dependents.add(node)
                            }
                        }
                    }
                }
            }
        }

        // 拿到所有的组件节点
        val componentNodes = HashSet<ComponentNode>()
        // A node that provides several interfaces sits in several sets. This set collapses those
        // copies to one entry.
        for (it in compKeyToNodeSetMap.values) {
            componentNodes.addAll(it)
        }

        // 拓扑排序
        val noDepsNodes = HashSet<ComponentNode>()
        for (r in componentNodes) {
            // Start from nodes with no dependents.
            if (r.dependents.isEmpty()) {
                noDepsNodes.add(r)
            }
        }
        var knownNodeCount = 0
        while (noDepsNodes.isNotEmpty()) {
            val p = noDepsNodes.iterator().next()
            noDepsNodes.remove(p)
            knownNodeCount++
            val withDepsNodes = p.dependencies
            for (node in withDepsNodes) {
                // This empties dependents in place, so the graph cannot be sorted a second time.
                node.dependents.remove(p)
                if (node.dependents.isEmpty()) {
                    noDepsNodes.add(node)
                }
            }
        }
        // The count is compared with defList.size, so each def must yield exactly one visited node
        // when no cycle exists.
        if (knownNodeCount != defList.size) {
            // 有环了，排查出来并报错
            val comp = ArrayList<ComponentDef>()
            for (item in componentNodes) {
                // Reports nodes that still have both dependents and dependencies after the pass.
                if (item.dependents.isNotEmpty() && item.dependencies.isNotEmpty()) {
                    comp.add(item.component)
                }
            }
            throw CyclicDependencyException(comp)
        }
    }
}
