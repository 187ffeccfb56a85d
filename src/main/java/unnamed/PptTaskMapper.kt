/*
 * Turns a JSON task artifact into PptTaskDetail and then PptTaskEntity. The opt helpers read keys
 * leniently and give defaults for missing or JsonNull values. toTaskEntity runs parseStatus,
 * passes that code into toTaskDetail, and then copies the detail into an entity. The entity step
 * normalises URLs and stores the pages as JSON. One shared Gson instance reads each page and
 * writes pagesJson.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.internal.Primitives
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.business.aippt.bean.PptOutline
import com.solrodor.kmzs.business.aippt.bean.PptOutlineDelta
import com.solrodor.kmzs.business.aippt.bean.PptTaskDetail
import com.solrodor.kmzs.business.aippt.bean.PptTaskPage
import com.solrodor.kmzs.business.aippt.db.PptTaskEntity
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object PptTaskMapper {
    val gson = Gson()

    fun optString(obj: JsonObject, key: String): String {
        // A missing key, a JsonNull value or a null from asString all give an empty string.
        val value = obj.get(key)?.takeIf { it !is JsonNull }?.asString
        return value ?: ""
    }

    fun optInt(obj: JsonObject, key: String, default: Int = 0): Int {
        // A missing key or a JsonNull value gives the default; anything else is read through asInt.
        val value = obj.get(key)?.takeIf { it !is JsonNull } ?: return default
        return value.asInt
    }

    /**
     * A missing key or a JsonNull value gives 0L. Any other value goes through asLong, and its
     * exceptions are not caught here.
     */
    fun optLong(obj: JsonObject, key: String): Long {
        val value = obj.get(key)?.takeIf { it !is JsonNull } ?: return 0L
        return value.asLong
    }

    /**
     * Missing or JsonNull gives false. Any other value is read through asBoolean.
     */
    fun optBoolean(obj: JsonObject, key: String): Boolean {
        val value = obj.get(key)?.takeIf { it !is JsonNull } ?: return false
        return value.asBoolean
    }

    fun emptyIfNull(value: String?): String {
        // Blank text and a literal "null" in any case, such as "NULL", both become an empty
        // string. Other text is kept as is.
        return value?.takeIf { it.isNotBlank() && !it.equals("null", ignoreCase = true) } ?: ""
    }

    /** Maps the artifact's status text to the task state code. */
    fun parseStatus(artifact: JsonObject): Int {
        // Uppercasing lets "success" match "SUCCESS". For example, FAILED with generatedPages 3
        // gives 5 and with 0 gives 2. An unknown or empty status with terminal true gives 1, and
        // with terminal false gives 0.
        val status = optString(artifact, "status").uppercase()
        val terminal = optBoolean(artifact, "terminal")
        val generatedPages = optInt(artifact, "generatedPages")
        return when (status) {
            "CANCELLED" -> 4
            "SUCCESS", "COMPLETED" -> 1
            "FAILED", "PARTIAL_FAILED" -> if (generatedPages > 0) 5 else 2
            "GENERATING", "PROCESSING" -> 0
            else -> if (terminal) 1 else 0
        }
    }

    fun getDownloadUrl(artifact: JsonObject, exportType: String): String {
        // An exports entry or export type that is missing or not an JsonObject gives an empty URL.
        val exports = artifact.get("exports") as? JsonObject ?: return ""
        val export = exports.get(exportType) as? JsonObject ?: return ""
        return optString(export, "downloadUrl")
    }

    fun parseOutline(artifact: JsonObject): PptOutline {
        // If parseDelta returns anything other than a FullPptOutlineDelta, including null, an
        // empty PptOutline is returned.
        return (PptOutlineDelta.parseDelta(artifact, "full") as? FullPptOutlineDelta)?.outline ?: PptOutline()
    }

    fun toTaskDetail(artifact: JsonObject, status: Int): PptTaskDetail {
        val generatedPages = optInt(artifact, "generatedPages")
        val totalPages = optInt(artifact, "totalPages")
        // pageCount wins when it is positive. Otherwise totalPages is used, so pageCount 0 with
        // totalPages 12 gives 12.
        val pageCount = optInt(artifact, "pageCount")
        // The artifact's own state key wins over the passed status. progress defaults to 100 only
        // when status is 1. The URLs fall back to the matching exports entries. errCode falls back
        // to a non-zero numeric errorCode turned into text.
        return PptTaskDetail(
            taskId = optString(artifact, "taskId"),
            state = optInt(artifact, "state", status),
            progress = optInt(artifact, "progress", if (status == 1) 100 else 0),
            title = optString(artifact, "title"),
            coverUrl = optString(artifact, "coverImageUrl").ifBlank { optString(artifact, "coverUrl") },
            pageCount = if (pageCount > 0) pageCount else totalPages,
            fileSize = optLong(artifact, "fileSize"),
            genTime = optLong(artifact, "genTime"),
            pptUrl = optString(artifact, "pptUrl").ifBlank { getDownloadUrl(artifact, "pptx") },
            pdfUrl = optString(artifact, "pdfUrl").ifBlank { getDownloadUrl(artifact, "pdf") },
            longImageUrl = optString(artifact, "longImageUrl").ifBlank { getDownloadUrl(artifact, "longImage") },
            errCode = optString(artifact, "errCode").ifBlank { optInt(artifact, "errorCode").takeIf { it != 0 }?.toString() ?: "" },
            errMessage = optString(artifact, "errorMessage").ifBlank { optString(artifact, "errMessage") },
            refunded = optBoolean(artifact, "refunded"),
            projectId = optString(artifact, "projectId"),
            generatedPages = generatedPages,
            totalPages = totalPages,
            pointCost = optLong(artifact, "pointCost"),
            retryPointCost = optLong(artifact, "retryPointCost"),
            pages = runCatching {
                // Non-JsonObject items are skipped. Any parse failure empties the whole page list instead
                // of failing the mapping.
                val pagesArray = artifact.get("pages") as? JsonArray
                pagesArray?.mapNotNull { item ->
                    (item as? JsonObject)?.let {
                        // Each page object is decoded from the JSON tree itself rather than from
                        // text, then cast to PptTaskPage.
                        Primitives.wrap(PptTaskPage::class.java).cast(
                            gson.fromJson(JsonTreeReader(it), TypeToken.get(PptTaskPage::class.java))
                        )
                    }
                }.orEmpty()
            }.getOrElse {
                emptyList()
            },
        )
    }

    fun toTaskEntity(artifact: JsonObject): PptTaskEntity {
        // The parsed status only applies when the artifact has no usable state key.
        val detail = toTaskDetail(artifact, parseStatus(artifact))
        return detail.run {
            // Literal "null" URLs are emptied and refunded becomes 1 or 0. projectId is stored as
            // outlineId. pagesJson is empty when there are no pages or when serialising them
            // fails.
            PptTaskEntity(
                taskId = taskId,
                state = state,
                progress = progress,
                title = title,
                coverUrl = emptyIfNull(coverUrl),
                pageCount = pageCount,
                fileSize = fileSize,
                genTime = genTime,
                pptUrl = emptyIfNull(pptUrl),
                pdfUrl = emptyIfNull(pdfUrl),
                longImageUrl = emptyIfNull(longImageUrl),
                outlineId = projectId,
                errCode = errCode,
                refunded = if (refunded) 1 else 0,
                generatedPages = generatedPages,
                totalPages = totalPages,
                pointCost = pointCost,
                pagesJson = if (pages.isNotEmpty()) runCatching { gson.toJson(pages) }.getOrDefault("") else "",
            )
        }
    }
}
