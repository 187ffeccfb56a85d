// Code that had been merged into ReportUtils.kt and that nothing in the app calls: an unused lock
// (SharedLock), okio's byte-to-hex helper and Firebase's component-graph check. The build leaves
// this file out. (The chat event extras it held stand in ChatExt.kt, as DialogueModelUseExtra.)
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

object ReportUtilsUnused {
    val sharedLock = SharedLock()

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
