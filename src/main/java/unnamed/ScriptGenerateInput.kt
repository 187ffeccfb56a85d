/*
 * Bundles the inputs for a script generation request; language defaults to "zh" and count to 1.
 */
package unnamed

data class ScriptGenerateInput(
    val typeCode: String,
    val typeDescription: String,
    val imageUrls: List<String>,
    val prompt: String,
    val durationSeconds: Int,
    val language: String = "zh",
    val talentId: Long? = null,
    val referenceVideoUrl: String? = null,
    val typeCodes: List<String>,
    val storeTypeCodes: List<String>,
    val count: Int = 1,
)
