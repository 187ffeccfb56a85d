/*
 * Turns a Gson object from an outline event into a PptOutlineDelta. The result is a
 * FullPptOutlineDelta for a whole outline, a PageOutlineDelta for one page, the companion for
 * "project", or null otherwise. parsePage builds each page, and optInt and optString fill defaults
 * for absent or JSON-null keys.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDelta
import com.solrodor.kmzs.business.aippt.bean.PptOutlinePage
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDeltaCompanion

object PptOutlineParser {
    fun optInt(json: JsonObject, key: String, default: Int): Int {
        val el = json.get(key)
        return if (el == null || el.isJsonNull) default else el.asInt
    }

    fun optString(json: JsonObject, key: String, default: String): String {
        val el = json.get(key)
        return if (el == null || el.isJsonNull) default else el.asString ?: default
    }

    fun parseDelta(json: JsonObject, eventType: String): PptOutlineDelta? {
        // 完整大纲：full 事件，或带 projectId，或 pages 为数组
        val isFull = eventType == "full" ||
            json.has("projectId") || json.get("pages") is JsonArray

        return if (isFull) {
            val pages = if (json.get("pages") is JsonArray) {
                val arr = json.get("pages") as JsonArray
                // Entries that are not objects are dropped, so the list can be shorter than the
                // array.
                arr.mapNotNull { item ->
                    if (item is JsonObject) parsePage(item) else null
                }
            } else {
                emptyList()
            }
            val pointCost = if (json.get("pointCost") == null || json.get("pointCost").isJsonNull) 0L else json.get("pointCost").asLong
            val outline = PptOutline(
                projectId = optString(json, "projectId", ""),
                title = optString(json, "title", ""),
                total = optInt(json, "total", pages.size),
                pages = pages.toMutableList(),
                pointCost = pointCost
            )
            FullPptOutlineDelta(outline = outline)
        } else {
            // The type is read only for objects that are not full outlines.
            val type = optString(json, "type", "")
            when (type) {
                "project" -> PptOutlineDeltaCompanion
                "page" -> {
                    val page = parsePage(json)
                    PageOutlineDelta(page = page)
                }
                else -> null
            }
        }
    }

    fun parsePage(json: JsonObject): PptOutlinePage {
        val pointsArray = json.get("points") as? JsonArray
        // JSON-null points are skipped, and a missing or non-array points field gives an empty
        // list.
        val points = pointsArray?.mapNotNull { 
            if (it.isJsonNull) null else it.asString 
        } ?: emptyList()
        
        // index falls back to orderIndex, so {"orderIndex":2} gives index 2.
        val orderIndexVal = optInt(json, "orderIndex", 0)
        return PptOutlinePage(
            pageId = optString(json, "pageId", ""),
            orderIndex = orderIndexVal,
            index = optInt(json, "index", orderIndexVal),
            title = optString(json, "title", ""),
            points = points.toMutableList(),
            status = optString(json, "status", "DRAFT"),
            imageUrl = optString(json, "imageUrl", "")
        )
    }
}
