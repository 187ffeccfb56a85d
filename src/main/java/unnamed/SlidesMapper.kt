package unnamed

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.PptTemplate
import com.solrodor.kmzs.bean.slides.SlidesDocDto
import com.solrodor.kmzs.bean.slides.SlidesDocPageDto
import com.solrodor.kmzs.bean.slides.SlidesOutlineDto
import com.solrodor.kmzs.bean.slides.SlidesOutlinePageDto

object SlidesMapper {

    // Trims the text; blank values and a literal "null" become an empty string.
    fun normalizeText(s: String?): String {
        val text = s?.trim() ?: ""
        // Example: "  NULL " trims to "NULL", matches ignoring case and returns "".
        if (text.isEmpty() || text.equals("null", ignoreCase = true)) return ""
        return text
    }

    /** Ids are normalized like any text: trimmed, "null" and blank give "". */
    fun normalizeId(s: String?): String = normalizeText(s)

    /**
     * Gives the same result as normalizeId, since both call normalizeText.
     */
    fun idText(s: String?): String = normalizeText(s)

    fun parseDoc(json: JsonObject?): SlidesDoc {
        // A null object gives a default SlidesDoc rather than failing.
        if (json == null) return SlidesDoc()

        // A result that is not a SlidesDocDto becomes null through the safe cast, and fromDocDto
        // then returns the default SlidesDoc.
        return fromDocDto(PayHelper.fromJsonTree(json, SlidesDocDto::class.java) as? SlidesDocDto)
    }

    fun parseOutline(json: JsonObject?): SlidesOutline {
        if (json == null) return SlidesOutline()

        // Follows the same path as parseDoc; a result that is not a SlidesOutlineDto gives the
        // default SlidesOutline.
        return fromOutlineDto(PayHelper.fromJsonTree(json, SlidesOutlineDto::class.java) as? SlidesOutlineDto)
    }

    fun toTemplateInfo(t: PptTemplate?): SlidesTemplate {
        // A missing template gives an empty placeholder, not null, so callers need no null check.
        if (t == null) return SlidesTemplate(
            "",
            "",
            "",
            "",
            "",
            "",
            emptyList(),
            emptyList(),
            isNew = false,
            isHot = false,
            isVip = false,
        )

        // A flag is set only by the value 1, so 0, 2 or null give false. Blank image URLs are
        // dropped, so images can be shorter than the source list.
        return SlidesTemplate(
            templateId = t.templateIdentity,
            id = t.id ?: "",
            source = t.source ?: "",
            type = t.type ?: "",
            name = t.name ?: "",
            content = t.content ?: "",
            images = t.images.orEmpty().filter { it.isNotBlank() },
            imageThumbs = t.imageThumbs.orEmpty().filter { it.isNotBlank() },
            isNew = t.isNew == 1,
            isHot = t.isHot == 1,
            isVip = t.isVip == 1,
        )

    }

    fun toDocDto(doc: SlidesDoc): SlidesDocDto {
        return SlidesDocDto().also {
            it.pptId = doc.pptId
            it.messageId = doc.messageId
            // Status is written by enum name, and fromDocDto reads it back through
            // ArtifactStatus.fromValue.
            it.status = doc.status.name
            // Pages that are not PreviewPage are dropped, so the DTO list can be shorter than
            // doc.pages.
            it.pages = ArrayList(doc.pages.mapNotNull { p ->
                (p as? PreviewPage)?.let { page ->
                    SlidesDocPageDto().also { dp ->
                        dp.pageId = page.pageId
                        dp.title = page.title
                        dp.previewUrl = page.previewUrl
                    }
                }
            })
            it.progress = doc.progress
            it.message = doc.message
            it.title = doc.title
            it.outlineId = doc.outlineId
            // Wrapped as a JSON boolean, which fromDocDto reads back through its isBoolean branch.
            it.citePending = JsonPrimitive(doc.citePending)
            it.createdAt = doc.createdAt
            it.updatedAt = doc.updatedAt
            it.fileSize = doc.fileSize
            it.error = doc.error
        }
    }

    fun toOutlineDto(outline: SlidesOutline): SlidesOutlineDto {
        return SlidesOutlineDto().also {
            it.outlineId = outline.outlineId
            it.title = outline.title
            it.status = outline.status.name
            it.progress = outline.progress
            // Only SlidesOutlinePage entries are written; other page types are left out.
            it.pages = ArrayList(outline.pages.mapNotNull { p ->
                (p as? SlidesOutlinePage)?.let { page ->
                    SlidesOutlinePageDto().also { dp ->
                        dp.pageId = page.pageId
                        dp.title = page.title
                        // Copies points into a new list, so later changes to the DTO list do not
                        // touch the model.
                        dp.points = ArrayList(page.points)
                        dp.part = page.part
                    }
                }
            })
            it.message = outline.message
            it.error = outline.error
            it.createdAt = outline.createdAt
            it.updatedAt = outline.updatedAt
        }
    }

    // Reads a boolean from a primitive that may hold a boolean, a number or a string.
    fun readBoolean(json: JsonObject, key: String): Boolean? {
        val node = json.get(key) ?: return null
        var result: Boolean? = null
        // Objects, arrays and JSON null leave the result null, as a missing key does.
        if (node !is JsonNull && node is JsonPrimitive) {
            val primitive = node.asJsonPrimitive
            if (primitive.isBoolean) {
                result = primitive.asBoolean
            } else if (primitive.isNumber) {
                // Any non-zero number counts as true: 2 gives true and 0 gives false.
                result = primitive.asInt != 0
            } else if (primitive.isString) {
                val text = primitive.asString
                // Only "1" or "true" in any case give true; other text such as "yes" gives false,
                // not null.
                result = text == "1" || text.equals("true", ignoreCase = true)
            }
        }
        return result
    }

    fun readString(json: JsonObject, key: String): String {
        val node = json.get(key) ?: return ""
        if (node is JsonNull) return ""
        // asString can throw for non-primitive nodes, and runCatching turns that into "". Numbers
        // come back as text, so 5 gives "5".
        return runCatching { node.asString }.getOrDefault("")
    }

    fun fromDocDto(dto: SlidesDocDto?): SlidesDoc {
        if (dto == null) return SlidesDoc()

        val pageList = (dto.pages ?: emptyList()).map {
            // A null entry becomes a default PreviewPage, so the page count and order match the
            // DTO.
            if (it == null) PreviewPage() else PreviewPage(normalizeText(it.pageId), it.title ?: "", it.previewUrl ?: "")
        }

        // Progress is clamped, so -5 gives 0 and 150 gives 100. fileSize is only trimmed, not
        // normalized, so the text "null" is kept.
        return SlidesDoc(
            pptId = normalizeText(dto.pptId),
            messageId = normalizeText(dto.messageId),
            status = ArtifactStatus.fromValue(dto.status),
            pages = pageList,
            progress = dto.progress.coerceIn(0, 100),
            message = dto.message ?: "",
            title = dto.title ?: "",
            outlineId = normalizeText(dto.outlineId),
            citePending = when (val citePending = dto.citePending) {
                // A missing or JSON-null citePending counts as false.
                null, is JsonNull -> false
                is JsonPrimitive -> {
                    // A non-boolean primitive is true only for the text "true" in any case; the
                    // number 1 reads as "1" and so gives false, unlike readBoolean.
                    if (citePending.isBoolean) citePending.asBoolean
                    else citePending.asString.equals("true", ignoreCase = true)
                }
                else -> false
            },
            createdAt = dto.createdAt ?: "",
            updatedAt = dto.updatedAt ?: "",
            fileSize = (dto.fileSize ?: "").trim(),
            error = dto.error ?: "",
        )
    }

    fun fromOutlineDto(dto: SlidesOutlineDto?): SlidesOutline {
        if (dto == null) return SlidesOutline()

        // Progress is clamped to 0..100, as in fromDocDto.
        return SlidesOutline(
            outlineId = normalizeText(dto.outlineId),
            title = dto.title ?: "",
            status = ArtifactStatus.fromValue(dto.status),
            progress = dto.progress.coerceIn(0, 100),
            pages = (dto.pages ?: emptyList()).map {
                // A null page becomes an empty page so positions stay the same. In other pages,
                // null or blank points are dropped and the rest are trimmed, so [" a ", "", null]
                // gives ["a"].
                if (it == null) SlidesOutlinePage("", "", emptyList(), "")
                else SlidesOutlinePage(
                    pageId = normalizeText(it.pageId),
                    title = it.title ?: "",
                    points = it.points.orEmpty().mapNotNull { p -> p?.trim()?.takeIf { v -> v.isNotEmpty() } },
                    part = it.part ?: "",
                )
            },
            message = dto.message ?: "",
            error = dto.error ?: "",
            createdAt = dto.createdAt ?: "",
            updatedAt = dto.updatedAt ?: "",
        )
    }
}
